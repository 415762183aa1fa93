/*
 * Gives app code shared places to run work: two fixed-size pools, a cached pool, one background
 * looper thread and the main-thread handler. Each lives in its own nested holder class, so the JVM
 * creates it only when that holder is first touched, and class initialization makes that creation
 * thread-safe. The static helpers below pick a target: submitForResult returns a Future from the
 * cached pool, the execute methods feed the fixed pools, and the remaining methods post to, delay
 * on or cancel from the main or background handler.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {


    public static class SmallPoolHolder {
        /**
         * Core and maximum size are both 2 and the queue is unbounded, so extra tasks wait in the
         * queue instead of adding threads; the 15-second keep-alive only applies to threads above
         * the core count, which this setup never creates.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                2, 2, 15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(Base64DecryptUtils.decrypt(new byte[]{}, 44))
        );

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class CpuPoolHolder {
        /**
         * Same shape as the small pool but with four threads; any tasks beyond four queue up
         * without bound.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                4, 4, 15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(HexDecryptUtils.decrypt(new byte[]{}, 33))
        );

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class BackgroundHandlerHolder {
        private static final HandlerThread thread = new HandlerThread(
                HexDecryptUtils.decrypt(new byte[]{}, 175)
        );
        private static Handler handler;

        static {
            // The thread must be started before getLooper is called, because getLooper returns
            // null for a thread that has not started, and the Handler needs a real looper.
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class MainHandlerHolder {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static Handler getMainHandler() {
            return mainHandler;
        }
    }

    public static class CachedPoolHolder {
        private static ExecutorService pool = Executors.newCachedThreadPool(
                new NamedThreadFactory(HexDecryptUtils.decrypt(new byte[]{}, 201))
        );

        public static ExecutorService getPool() {
            return pool;
        }
    }

    public static <T> Future<T> submitForResult(Callable<T> task) {
        return CachedPoolHolder.getPool().submit(task);
    }

    public static void executeOnPool(Runnable task) {
        CpuPoolHolder.getPool().execute(task);
    }

    public static void executeOnSmallPool(Runnable task) {
        SmallPoolHolder.getPool().execute(task);
    }

    public static void runOnMainThread(Runnable action) {
        // Runs inline when already on the main thread, so the action finishes before this method
        // returns; from any other thread it is queued and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            MainHandlerHolder.getMainHandler().post(action);
        }
    }

    public static void postDelayedOnMain(Runnable action, long delayMillis) {
        MainHandlerHolder.getMainHandler().postDelayed(action, delayMillis);
    }

    public static void cancelMainCallback(Runnable action) {
        MainHandlerHolder.getMainHandler().removeCallbacks(action);
    }

    public static void runAsyncIfOnMain(Runnable action) {
        // Inverse of runOnMainThread: main-thread callers hand the work to the four-thread pool,
        // while any other thread runs it directly and synchronously.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CpuPoolHolder.getPool().execute(action);
        } else {
            action.run();
        }
    }

    public static void removeMainCallbacks(Runnable action) {
        MainHandlerHolder.getMainHandler().removeCallbacks(action);
    }

    public static void postDelayedOnBackground(Runnable action, long delayMillis) {
        // Removing first means repeated calls with the same Runnable instance keep only the newest
        // pending run; e.g. posting at 0 ms and again at 300 ms with a 500 ms delay runs it once,
        // near 800 ms.
        BackgroundHandlerHolder.getHandler().removeCallbacks(action);
        BackgroundHandlerHolder.getHandler().postDelayed(action, delayMillis);
    }
}
