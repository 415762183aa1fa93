package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view of click area 7.
 */
public interface S7View {
}
