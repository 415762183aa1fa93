/*
 * Stand-in for the maker's SDK core task executor (outside code, not in this repo): runs posted tasks one
 * after another on a background (daemon) thread.
 */
package sdk.core.platform.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sdk-core-task");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
