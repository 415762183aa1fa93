/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): the writer of fetched media into the cache, in files of at most a size.
 */
package com.vivo.google.android.exoplayer3.upstream.cache;

public class CacheDataSink {
    public final SimpleCache cache;
    public final long maxFileSize;

    public CacheDataSink(SimpleCache cache, long maxFileSize) {
        this.cache = cache;
        this.maxFileSize = maxFileSize;
    }
}
