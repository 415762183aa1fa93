package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view of click area 6.
 */
public interface S6View {
}
