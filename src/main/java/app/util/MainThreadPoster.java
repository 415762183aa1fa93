/*
 * Posts runnables to the main looper through one lazily created Handler; post3 and postDelayed2
 * just call post and postDelayed.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 投递到主线程
 */
public class MainThreadPoster {

    private static Handler mainHandler;

    /**
     * Synchronized so concurrent first callers share a single Handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void post3(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The delay counts from this call on the uptime clock, and the runnable runs on the main
        // thread.
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
