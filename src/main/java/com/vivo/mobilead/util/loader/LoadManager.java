/*
 * Singleton that starts image and file loads. An empty URL gets an immediate error on the main
 * thread, and any other URL runs a LoadTask on ThreadPool. It owns a HandlerThread, whose Handler
 * LoadTask uses for follow-up work. It also owns a static map of FetchTasks keyed by URL, which
 * LoadTask reads and fills.
 */
package com.vivo.mobilead.util.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.MainHandler;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

public class LoadManager {
    private static volatile LoadManager instance;
    /**
     * Static, so one map is shared by every LoadTask.
     */
    private static ConcurrentHashMap<String, FetchTask> tasks = new ConcurrentHashMap();
    private HandlerThread thread;
    private Handler handler;

    /**
     * The thread is started before its looper is read, because getLooper returns nothing useful
     * for an unstarted thread.
     */
    private LoadManager() {
        this.thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 153));
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    public static ConcurrentHashMap<String, FetchTask> getTasks() {
        return tasks;
    }

    public static LoadManager getInstance() {
        if (instance == null) {
            synchronized (LoadManager.class) {
                if (instance == null) {
                    instance = new LoadManager();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(LoadManager loadManager) {
        return loadManager.handler;
    }

    public void loadImage(String url, ImageLoadCallback callback) {
        load(url, callback);
    }

    public void load(String url){
        load(url, null);
    }
    /**
     * For an empty URL, a posted runnable reports error 40219 when a callback is given. With no
     * callback nothing is delivered.
     */
    public void load(final String url, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            SafeRunnable runnable = new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onError(new VivoAdError(Base64DecryptUtils.decrypt(new byte[]{}, 188),
                                40219));
                    }
                }
            };
            MainHandler.getInstance().post(runnable);
        } else {
            LoadTask loadTask = new LoadTask(this, url, callback);
            ThreadPool.execute(loadTask);
        }
    }
}
