package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view of click area 14.
 */
public interface S14View {
}
