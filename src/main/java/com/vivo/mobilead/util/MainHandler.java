/*
 * Posts runnables to the main thread through the handler kept by ThreadUtils2's holder. post
 * returns false when that looper no longer accepts messages.
 */
package com.vivo.mobilead.util;

import android.os.Handler;

import com.vivo.mobilead.util.thread.ThreadUtils2;

/**
 * 主线程Handler
 */
public class MainHandler {
    private static final MainHandler instance = new MainHandler();

    public static MainHandler getInstance() {
        return instance;
    }

    public boolean post(Runnable r) {
        Handler handler = ThreadUtils2.MainHandlerHolder.getMainHandler();
        return handler.post(r);
    }
}
