/*
 * Supplies ExoPlayer data sources that read media through a shared on-disk SimpleCache and fetch
 * misses over HTTP with a bandwidth meter. The cache is made on the first createDataSource call
 * and reused afterwards. Whether it lives on external storage with a 300 MB limit or in the app
 * cache directory with 100 MB depends on storage permission and on the MediaSettings
 * external-cache switch.
 */
package com.vivo.ad.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.google.android.exoplayer3.upstream.DataSource;
import com.vivo.google.android.exoplayer3.upstream.DefaultBandwidthMeter;
import com.vivo.google.android.exoplayer3.upstream.DefaultDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.DefaultHttpDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.FileDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSink;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.vivo.google.android.exoplayer3.upstream.cache.SimpleCache;
import com.vivo.mobilead.util.MediaSettings;

import java.io.File;

public class CacheDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final DefaultDataSourceFactory upstreamFactory;
    /**
     * Built by createDataSource on first use, then shared by every data source this factory makes.
     */
    private SimpleCache simpleCache;

    public CacheDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        upstreamFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    private SimpleCache createCache() {
        boolean hasPermission=false;
        // Below API 23 permissions are granted at install, so no runtime check is done.
        if(Build.VERSION.SDK_INT < 23){
            hasPermission=true;
        }else{
            // From API 23, both runtime permissions checked here must be granted.
            if (context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{},83)) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{},117)) == PackageManager.PERMISSION_GRANTED) {
                hasPermission=true;
            }
        }
        // On API 30 and above this overrides the earlier result: only all-files access counts,
        // whatever the two permission checks gave.
        if(Build.VERSION.SDK_INT>=30){
            hasPermission=Environment.isExternalStorageManager();
        }
        boolean hasCacheEnable = hasPermission && MediaSettings.getInstance().isExternalVideoCache(); //有权限且开启缓存时使用外部存储目录
        LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = null;
        File file = null;
        try {
            if (hasCacheEnable) {
                file = new File(Environment.getExternalStorageDirectory(), HexDecryptUtils.decrypt(new byte[]{},80));
                // 300 * 1024 * 1024 = 314,572,800 bytes. The evictor drops the least recently used
                // entries once the cache grows past this size.
                leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(
                        300 * 1024 * 1024);
            } else {
                file = new File(context.getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{},42));
                // 100 * 1024 * 1024 = 104,857,600 bytes for the cache in the app's internal
                // directory.
                leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(
                        100 * 1024 * 1024);
            }

        } catch (Exception e) {
            // If building the external path throws, the cache goes under the app's cache directory
            // with the 100 MB limit.
            file = new File(context.getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{},165));
            leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(
                    100 * 1024 * 1024);
        }

        return new SimpleCache(file, leastRecentlyUsedCacheEvictor);

    }

    @Override
    public DataSource createDataSource() {
        // Because the cache is made on first use, the permission and settings check runs then and
        // not in the constructor. A setting changed later does not move a cache that already
        // exists.
        if (simpleCache == null) {
            simpleCache = createCache();
        }
        // Reads try the cache first and go to the HTTP upstream on a miss. The FileDataSource
        // reads cached data, and CacheDataSink writes new data in files of at most 3 MB (3,145,728
        // bytes).
        return new CacheDataSource(simpleCache, upstreamFactory.createDataSource(), new FileDataSource(), new CacheDataSink(simpleCache, 3 * 1024 * 1024), 3, null);
    }
}
