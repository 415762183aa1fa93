/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): the rule that drops the least recently used cache files beyond a size.
 */
package com.vivo.google.android.exoplayer3.upstream.cache;

public class LeastRecentlyUsedCacheEvictor {
    public final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
