/*
 * Checks where the factory's data sources cache video and that they share that cache. Without
 * storage permission, even with an external directory present, the cache lies under the app's
 * cache directory. It is limited to 100 MiB and fetches through an HTTP source carrying the given
 * user agent. Two sources from one factory hold the same cache object.
 */
package com.vivo.ad.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.google.android.exoplayer3.upstream.DefaultHttpDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDataSourceFactoryTest {

    @Test
    public void withoutStoragePermissionVideosAreCachedInTheAppsCache() {
        Context context = RuntimeEnvironment.getApplication();
        // An external directory is added so the test shows that it is passed over in favour of the
        // app's own cache directory.
        ShadowEnvironment.addExternalDir("sdcard");
        CacheDataSource source = (CacheDataSource) new CacheDataSourceFactory(context, "agent/1").createDataSource();
        assertTrue(source.cache.dir.getPath().startsWith(context.getCacheDir().getPath()));
        // 100 * 1024 * 1024 = 104857600 bytes is the evictor's limit.
        assertEquals(100L * 1024 * 1024, source.cache.evictor.maxBytes);
        assertEquals("agent/1", ((DefaultHttpDataSourceFactory.HttpDataSource) source.upstream).userAgent);
    }

    @Test
    public void everyDataSourceOfAFactorySharesOneCache() {
        ShadowEnvironment.addExternalDir("sdcard");
        CacheDataSourceFactory factory = new CacheDataSourceFactory(RuntimeEnvironment.getApplication(), "agent/1");
        CacheDataSource first = (CacheDataSource) factory.createDataSource();
        CacheDataSource second = (CacheDataSource) factory.createDataSource();
        assertSame(first.cache, second.cache);
    }
}
