/*
 * Runnable meant for repeated scheduling. Each run checks the finished flag, and the first time
 * that flag is set with a listener present, the task cancels its own future and calls the listener
 * once.
 */
package app.hook.instrument;

import java.util.concurrent.ScheduledFuture;

/**
 * 轮询任务：每次执行时检查是否完成，完成后取消轮询并通知一次监听者。
 */
public class PollTask implements Runnable {
    /**
     * volatile so that a flag set from another thread is seen by the next scheduled run.
     */
    public volatile boolean finished;
    public boolean done;
    public ScheduledFuture<?> future;
    public Listener listener;

    public interface Listener {
        void onDone();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void run() {
        // done blocks a second notification, and while no listener is set the task keeps polling.
        if (!finished || done || listener == null) {
            return;
        }
        done = true;
        if (future != null) {
            // Passing false lets the current execution finish rather than interrupting it.
            future.cancel(false);
        }
        listener.onDone();
    }
}
