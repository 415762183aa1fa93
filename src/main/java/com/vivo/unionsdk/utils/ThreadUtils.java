/*
 * Runs work either on the main thread through one shared Handler or on a shared cached pool. Both
 * are built when the class loads, so the main looper must exist by then.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // One counter is shared by every thread the factory creates, so names run union-worker-1,
        // union-worker-2, and so on without repeats.
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "union-worker-" + count.incrementAndGet());
        }
    };

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and starts a new one whenever all are busy.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool(sThreadFactory);

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the runnable runs synchronously and has finished before this
            // returns. From any other thread it is queued.
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static void runOnUiThread(long delayMillis, Runnable runnable) {
        // This always posts, even from the main thread, and removeFromUiThread can cancel it only
        // before it runs, matched by the same Runnable instance.
        uiHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeFromUiThread(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        worker.execute(runnable);
    }
}
