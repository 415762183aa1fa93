package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view of click area 8.
 */
public interface S8View {
}
