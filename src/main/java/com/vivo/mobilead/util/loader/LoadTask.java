/*
 * Runs one load on a pool thread. A cached URL is served from CacheManager; otherwise the task
 * joins a mapped FetchTask or starts a new one and waits for it. Cache hits go through
 * DeliverCachedTask on the main handler. Fetch outcomes go through the FetchTask notify methods,
 * and follow-up tasks are posted to LoadManager's handler thread.
 */
package com.vivo.mobilead.util.loader;

import android.graphics.Bitmap;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.MainHandler;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LoadTask extends SafeRunnable {

    public final String url;
    public final LoadManager loadManager;
    public final ImageLoadCallback callback;

    public LoadTask(LoadManager loadManager, String url, ImageLoadCallback callback) {
        this.loadManager = loadManager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;

        // The decrypted suffix decides file versus bitmap, and, as in FetchTask, API 28 and later
        // read a file rather than bytes.
        boolean isFile = url.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 46));
        if (isFile) {
            if (Build.VERSION.SDK_INT >= 28) {
                file = CacheManager.getInstance().getFile(url);
            } else {
                bytes = CacheManager.getInstance().getBytes(url);
            }
        } else {
            bitmap = CacheManager.getInstance().getBitmap(url);
        }
        if ((bitmap != null) || (bytes != null) || (file != null)) {
            MainHandler.getInstance().post(new DeliverCachedTask(this, bytes, file, bitmap));
        } else {
            FetchTask task = LoadManager.getTasks().get(url);
            // When a task for url already exists and a callback is given, the work is handed to
            // PendingCallbackTask on the loader thread. With no callback, a new task is built and
            // replaces the map entry.
            if (task != null && callback != null) {
                LoadManager.getHandler(this.loadManager).post(new PendingCallbackTask(this));
            } else {
                task = new FetchTask.Builder(this.url)
                        .setCallback(this.callback)
                        .build();
                LoadManager.getTasks().put(this.url, task);

                Future<LoadResult> future = ThreadPool.submit(task);
                try {
                    // Blocks this pool thread for up to 10000 ms. A timeout or any other failure
                    // lands in the catch and is reported with code 402110.
                    LoadResult result = future.get(10000L, TimeUnit.MILLISECONDS);
                    final VivoAdError error = result.error;
                    if (error == null) {
                        // On success, the decrypted suffix decides between bitmap and file
                        // delivery.
                        if (!url.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 232))) {
                            task.notifyBitmapLoaded(result.bitmap);
                        } else {
                            task.notifyFileLoaded(result.bytes, result.file);
                        }
                    } else {
                        task.notifyError(error);
                    }
                } catch (Exception e) {
                    if (task != null)
                        task.notifyError(new VivoAdError(HexDecryptUtils.decrypt(new byte[]{}, 202),
                                402110));

                } finally {
                    // CleanupTask is posted on every path once the task is mapped, including
                    // errors and timeouts.
                    LoadManager.getHandler(this.loadManager).post(new CleanupTask(this));
                }
            }
        }
    }
}
