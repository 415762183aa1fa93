/*
 * Runs a task on the main thread: inline when the caller is already on it, otherwise handed to
 * MainThreadPoster.post3.
 */
package app.util;

import android.os.Looper;

/**
 * 主线程执行器
 */
public class MainThreadRunner {

    public static void runOnMainThread(Runnable runnable) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            runnable.run();
        } else {
            MainThreadPoster.post3(runnable);
        }
    }

}
