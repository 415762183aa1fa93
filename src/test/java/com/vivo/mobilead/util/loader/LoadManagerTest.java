/*
 * Checks two paths of LoadManager image loading. A PNG is stored in CacheManager under a loopback
 * URL on port 1 and then loaded back. A second URL that was never cached must fail with an error,
 * must not be cached, and must leave no task behind. Results arrive through callbacks that run on
 * the main looper, so awaitMain keeps idling it.
 */
package com.vivo.mobilead.util.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoadManagerTest {

    /** Runs the main looper until the loader has answered. */
    static void awaitMain(AtomicReference<?> result) throws InterruptedException {
        // Polls at most 500 rounds of 10 ms, about 5 seconds. It returns early once the reference
        // is set; on timeout it just returns, and the caller's assertion then fails on null.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void cachedImageComesBackFromTheDiskCacheAndAMissingOneFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised with the application before the cache is used.
        AdSdkManager.getInstance().init(app, "app1");
        String url = "http://127.0.0.1:1/material/cached.png";
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 3 by 2 ARGB bitmap compressed at quality 100 gives real PNG bytes that a decoder can
        // read back.
        android.graphics.Bitmap.createBitmap(3, 2, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        byte[] data = png.toByteArray();
        // saveData must report success, or the load below would not come from the cache.
        assertTrue(CacheManager.getInstance().saveData(url, new ByteArrayInputStream(data)));

        // the loader hands a file-type url (its suffix) back as the cached file, any other as a decoded picture
        final AtomicReference<Object> loaded = new AtomicReference<>();
        LoadManager.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onFileLoaded(String u, byte[] bytes, File file) {
                loaded.set(file);
            }

            @Override
            public void onBitmapLoaded(String u, android.graphics.Bitmap bitmap) {
                loaded.set(bitmap);
            }
        });
        awaitMain(loaded);
        // Either callback passes. A file must hold exactly the bytes saved above, and anything
        // else must be a Bitmap.
        if (loaded.get() instanceof File) {
            assertArrayEquals(data, Files.readAllBytes(((File) loaded.get()).toPath()));
        } else {
            assertTrue(loaded.get() instanceof android.graphics.Bitmap);
        }

        // not cached and no server at the address: the caller gets the error
        final AtomicReference<VivoAdError> failed = new AtomicReference<>();
        String missing = "http://127.0.0.1:1/material/missing.png";
        LoadManager.getInstance().load(missing, new ImageLoadCallback() {
            @Override
            public void onError(VivoAdError error) {
                failed.set(error);
            }
        });
        awaitMain(failed);
        // The failure must carry error code 40214.
        assertEquals(40214, failed.get().getErrorCode());
        // A failed download must leave no cache entry behind.
        assertFalse(CacheManager.getInstance().containsData(missing));
        // The task registry must be empty once both loads have answered.
        assertTrue(LoadManager.getTasks().isEmpty());
    }
}
