package com.vivo.mobilead.util.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * 把缓存命中的结果交给回调(主线程)
 */
public class DeliverCachedTask extends SafeRunnable {
    private final LoadTask task;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public DeliverCachedTask(LoadTask task, byte[] bytes, File file, Bitmap bitmap) {
        this.task = task;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        if (task.callback == null) {
            return;
        }
        if (bitmap != null) {
            task.callback.onBitmapLoaded(task.url, bitmap);
        } else {
            task.callback.onFileLoaded(task.url, bytes, file);
        }
    }
}
