/*
 * Reads one cache entry by path when run: as a bitmap when type is 1, otherwise as bytes. It then
 * hands the path and result to the callback on whatever thread ran the task.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.unified.base.callback.LoadCallback;

/**
 * 从磁盘缓存读取一项: 1 为图片, 其它为字节
 */
public class LoadTask implements Runnable {
    private final String path;
    private final int type;
    private final LoadCallback callback;

    public LoadTask(String path, int type, LoadCallback callback) {
        this.path = path;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object result = type == 1 ? CacheManager.getInstance().getBitmap(path)
                : CacheManager.getInstance().getBytes(path);
        // A null callback is allowed; the read still happens and the result is dropped.
        if (callback != null) {
            callback.onResult(path, result);
        }
    }
}
