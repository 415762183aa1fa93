package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    // A url whose file the cache holds is decoded from disk off the main thread and handed to the
    // listener on the main thread, without a request. (Writing the cache stops at the hidden digest
    // name of HashUtils, see README, so the test puts the cached file in place itself.)
    @Test
    public void cachedUrlIsServedFromDisk() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoader loader = ImageLoader.getInstance();
        String url = "http://127.0.0.1:9/a.png";
        loader.cachedFilePaths.put(url, file.getPath());
        List<Bitmap> loaded = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();

        loader.loadBitmap(RuntimeEnvironment.getApplication(), url, new ImageLoader.ImageListener() {
            public void onBitmapLoaded(String u, Bitmap bitmap) {
                loaded.add(bitmap);
                threads.add(Thread.currentThread());
            }

            public void onLoadFailed(String u, String msg) {
                throw new AssertionError("failed: " + msg);
            }
        });
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, loaded.size());
        assertNotNull(loaded.get(0));
        assertEquals(4, loaded.get(0).getWidth());
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }

    // A cached url whose file is gone from the disk ends in onLoadFailed on the main thread.
    @Test
    public void cachedUrlWhoseFileIsGoneReportsFailureOnTheMainThread() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        String url = "http://127.0.0.1:9/gone.png";
        loader.cachedFilePaths.put(url, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath());
        List<Thread> threads = new ArrayList<>();

        loader.loadFromCache(url, new ImageLoader.ImageListener() {
            public void onBitmapLoaded(String u, Bitmap bitmap) {
                throw new AssertionError("loaded");
            }

            public void onLoadFailed(String u, String msg) {
                threads.add(Thread.currentThread());
            }
        });
        for (int i = 0; i < 100 && threads.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of(Looper.getMainLooper().getThread()), threads);
    }

    // A request that cannot be made (here a url without a scheme) ends in onLoadFailed on the main thread.
    @Test
    public void requestThatCannotBeMadeReportsFailure() {
        List<String> failed = new ArrayList<>();
        ImageLoader.getInstance().loadBitmap(RuntimeEnvironment.getApplication(), "no scheme", new ImageLoader.ImageListener() {
            public void onBitmapLoaded(String u, Bitmap bitmap) {
                throw new AssertionError("loaded");
            }

            public void onLoadFailed(String u, String msg) {
                failed.add(u);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("no scheme"), failed);
    }
}
