/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): a media cache in a folder, which it creates.
 */
package com.vivo.google.android.exoplayer3.upstream.cache;

import java.io.File;

public class SimpleCache {
    public final File dir;
    public final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor) {
        this.dir = dir;
        this.evictor = evictor;
        dir.mkdirs();
    }
}
