/*
 * Downloads a URL into CacheManager when it is not already cached, then reads it back as a bitmap,
 * a file or bytes. Builder creates a task with an optional first callback, and more callbacks can
 * join through addCallback. call only produces a LoadResult. The caller then picks
 * notifyBitmapLoaded, notifyFileLoaded or notifyError, and each of these posts every queued
 * callback to MainHandler and then empties the list.
 */
package com.vivo.mobilead.util.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.net.AdHttpRequest;
import com.vivo.mobilead.net.UrlRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.MainHandler;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class FetchTask implements Callable<LoadResult> {
    public Builder builder;
    /**
     * A Vector, so single add and clear calls are synchronized.
     */
    public List<ImageLoadCallback> callbacks;

    public static class Builder {

        @NonNull
        private String url;
        private ImageLoadCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(ImageLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public FetchTask build() {
            return new FetchTask(this);
        }
    }

    public FetchTask(Builder builder) {
        this.builder = builder;
        this.callbacks = new Vector<>();
        if (builder.callback != null) {
            this.callbacks.add(builder.callback);
        }
    }

    @Override
    public LoadResult call() {
        String url = this.builder.url;

        boolean isFile = false;
        if (!TextUtils.isEmpty(url)) {
            // URLs ending in the decrypted suffix are treated as files rather than images. A null
            // or empty URL is treated as an image.
            isFile = url.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 200));
        }

        boolean contains = CacheManager.getInstance().containsData(url);

        LoadResult result = new LoadResult();
        if (!contains) {
            UrlRequest request = new UrlRequest(url, null);
            AdHttpRequest req = new AdHttpRequest(request);
            try {
                // Asks for one retry. A result object with success false ends the task with error
                // 40214 and reads nothing from the cache. Any other return falls through to the
                // cache read.
                Object data = req.requestWithRetry(1);
                if ((data instanceof UrlRequest.Result) && !((UrlRequest.Result)data).success) {
                    result.error = new VivoAdError(Base64DecryptUtils.decrypt(new byte[]{}, 100),
                            40214);
                    return result;
                }
            } catch (AdException e) {
                // A request exception is logged and reported with the same code, 40214.
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 108) + e.getMessage();
                LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 78), msg);
                result.error = new VivoAdError(HexDecryptUtils.decrypt(new byte[]{}, 123),
                        40214);
                return result;
            }

        }

        // The cache is read after any download, so a result with no error can still carry null
        // data when the cache has nothing for url.
        if (!isFile) {
            result.bitmap = CacheManager.getInstance().getBitmap(url);
        } else {
            // From API 28 a file is returned. Earlier versions get the raw bytes instead.
            if (Build.VERSION.SDK_INT >= 28) {
                result.file = CacheManager.getInstance().getFile(url);
            } else {
                result.bytes = CacheManager.getInstance().getBytes(url);
            }
        }
        return result;
    }

    public void addCallback(ImageLoadCallback callback) {
        this.callbacks.add(callback);
    }

    /**
     * Each callback later runs on the main thread with this task's URL. Clearing the list right
     * after posting means each queued callback is notified once. Exceptions thrown while posting
     * are caught and logged.
     */
    public void notifyBitmapLoaded(Bitmap bitmap) {
        try {
            for (final ImageLoadCallback callback : this.callbacks) {
                if (callback != null) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmapLoaded(FetchTask.this.builder.url, bitmap);
                        }
                    });
                }
            }
            this.callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 69), msg);
        }
    }

    public void notifyFileLoaded(byte[] data, File file) {
        try {
            for (final ImageLoadCallback callback : this.callbacks) {
                if (callback != null) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onFileLoaded(FetchTask.this.builder.url, data, file);
                        }
                    });
                }
            }
            this.callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 241), msg);
        }

    }


    /**
     * Unlike the other two notify methods, this one does not catch exceptions.
     */
    public void notifyError(final VivoAdError error) {
        for (final ImageLoadCallback callback : this.callbacks) {
            if (callback != null) {
                postTask(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(error);
                    }
                });

            }
        }
        this.callbacks.clear();
    }

    private void postTask(SafeRunnable runnable) {
        MainHandler.getInstance().post(runnable);
    }
}
