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
import com.vivo.mobilead.util.n0;

import java.io.File;

public class b implements DataSource.Factory {

    private final Context a;
    private final DefaultDataSourceFactory b;

    public b(Context context, String userAgent) {
        this.a = context;
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        b = new DefaultDataSourceFactory(context, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    private SimpleCache a() {
        boolean hasPermission=false;
        if(Build.VERSION.SDK_INT < 23){
            hasPermission=true;
        }else{
            if (a.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{},83)) == PackageManager.PERMISSION_GRANTED && a.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{},117)) == PackageManager.PERMISSION_GRANTED) {
                hasPermission=true;
            }
        }
        if(Build.VERSION.SDK_INT>=30){
            hasPermission=Environment.isExternalStorageManager();
        }
        boolean hasCacheEnable = hasPermission && n0.a().y(); //有权限且开启缓存时使用外部存储目录
        LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = null;
        File file = null;
        try {
            if (hasCacheEnable) {
                file = new File(Environment.getExternalStorageDirectory(), HexDecryptUtils.decrypt(new byte[]{},80));
                leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(
                        300 * 1024 * 1024);
            } else {
                file = new File(a.getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{},42));
                leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(
                        100 * 1024 * 1024);
            }

        } catch (Exception e) {
            file = new File(a.getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{},165));
            leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(
                    100 * 1024 * 1024);
        }

        return new SimpleCache(file, leastRecentlyUsedCacheEvictor);

    }

    @Override
    public DataSource createDataSource() {
        SimpleCache simpleCache = a();
        return new CacheDataSource(simpleCache, b.createDataSource(), new FileDataSource(), new CacheDataSink(simpleCache, 3 * 1024 * 1024), 3, null);
    }
}
