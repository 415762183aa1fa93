package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view of click area 1.
 */
public interface S1View {
}
