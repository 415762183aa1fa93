/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): a source that reads from the cache and else from upstream, writing what it fetches to the sink.
 */
package com.vivo.google.android.exoplayer3.upstream.cache;

import com.vivo.google.android.exoplayer3.upstream.DataSource;

public class CacheDataSource implements DataSource {
    public final SimpleCache cache;
    public final DataSource upstream;
    public final DataSource cacheReadSource;
    public final CacheDataSink cacheWriteSink;
    public final int flags;

    public CacheDataSource(SimpleCache cache, DataSource upstream, DataSource cacheReadSource, CacheDataSink cacheWriteSink,
                           int flags, Object eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadSource = cacheReadSource;
        this.cacheWriteSink = cacheWriteSink;
        this.flags = flags;
    }
}
