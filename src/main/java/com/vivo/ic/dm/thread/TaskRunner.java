/*
 * Runs tasks on one shared background looper thread, which is created and started when the class
 * loads.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class TaskRunner {

    private static HandlerThread sHandlerThread = new PriorityHandlerThread(Base64DecryptUtils.decrypt(new byte[]{},
            190));
    private static Handler sHandler;

    static {
        sHandlerThread.start();
        // getLooper waits until the started thread has its looper ready.
        sHandler = new Handler(sHandlerThread.getLooper());
    }

    public interface Callback {
        public void onResult(Object object);
    }

    //先移除相同what的消息再发送
    public static void postReplacing(int what, Runnable runnable) {
        sHandler.removeMessages(what);
        Message message = Message.obtain(sHandler, runnable);
        message.what = what;
        message.sendToTarget();
    }

    public static void post(Runnable runnable) {
        runWithPriority(runnable, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        runWithPriority(runnable, 0, priority);
    }

    public static void runWithPriority(Runnable runnable, long delayed, int priority) {
        // Sets the Java priority of the shared thread, so it lasts for every later task until
        // another call changes it.
        sHandlerThread.setPriority(priority);
        // When called from the shared thread itself, the task runs at once and nested inside the
        // current one, and the delay is ignored.
        if (sHandlerThread.getThreadId() == Process.myTid()) {
            //已在该线程上时直接执行
            runnable.run();
        } else {
            sHandler.postDelayed(runnable, delayed);
        }
    }

    public static void cancel(Runnable r) {
        // Only removes a not-yet-run post of this exact runnable.
        sHandler.removeCallbacks(r);
    }


}
