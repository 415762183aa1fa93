/*
 * Holds three executors, a two-thread fixed pool, a cached pool and a single-thread executor, and
 * sends each TaskRunnable to one of them by a numeric type. Plain Runnables are wrapped so they
 * run after a sleep on a cached-pool thread and log their scheduling time first.
 */
package app.thread;

import app.util.AppLogger;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    /**
     * The holder's static field is initialised on first access to Holder, and JVM class
     * initialisation makes that happen once without explicit locking.
     */
    public static final class Holder {
        public static final ThreadPoolManager instance = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return instance;
        }
    }

    public static ThreadPoolManager getInstance() {
        return Holder.getInstance();
    }

    public ThreadPoolManager() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public void execute(TaskRunnable task) {
        // The default target is type 2, the cached pool.
        executeOn(task, 2);
    }

    /**
     * A null task does nothing. The delay is spent sleeping inside a pool thread, so each pending
     * delayed task holds a cached-pool thread for its whole delay. An interrupt ends the wait
     * early and the task still runs.
     */
    public void postDelayed(Runnable task, long delayMillis) {
        if (task != null) {
            TaskRunnable taskRunnable = new TaskRunnable() {
                @Override
                public void doInBackground() {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String message = HexDecryptUtils.decrypt(new byte[]{}, 153) + getTimestamp();
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 180), message);
                    task.run();
                }
            };
            // Whole seconds since the epoch, cast to int, recorded at scheduling time and logged
            // when the task runs.
            taskRunnable.setTimestamp((int) (System.currentTimeMillis() / 1000));
            execute(taskRunnable);
        }
    }

    public void post(Runnable task) {
        postDelayed(task, 0);
    }

    // threadType: 1 = single thread, 2 = cached pool, 3 = fixed pool; anything else is ignored
    public void executeOn(TaskRunnable task, int threadType) {
        ExecutorService executor;
        switch (threadType) {
            case 1:
                executor = singlePool;
                break;

            case 2:
                executor = cachedPool;
                break;

            case 3:
                executor = fixedPool;
                break;

            default:
                return;
        }

        // Reached only for types 1 to 3; other types have already returned, so such a task is
        // dropped without an error.
        executor.execute(task);
    }
}
