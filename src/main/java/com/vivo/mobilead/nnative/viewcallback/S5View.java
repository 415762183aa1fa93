package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view of click area 5.
 */
public interface S5View {
}
