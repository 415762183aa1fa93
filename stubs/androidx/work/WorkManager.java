/*
 * Stand-in for androidx.work.WorkManager (an AAR that no registry serves as a jar). It runs each
 * request's worker at once on a background thread (no persistence, no constraints), keeps unique
 * work of one name while it is unfinished (KEEP), and stops work by tag (onStopped, future cancelled).
 */
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Work> uniqueWork = new HashMap<>();
    private final List<Work> unfinished = new ArrayList<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Work current = uniqueWork.get(uniqueWorkName);
        if (current != null && unfinished.contains(current) && policy == ExistingWorkPolicy.KEEP) {
            return;
        }
        Work work = new Work(request);
        uniqueWork.put(uniqueWorkName, work);
        unfinished.add(work);
        executor.execute(work::start);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Work work : new ArrayList<>(unfinished)) {
            if (work.request.tags.contains(tag)) {
                work.stop();
            }
        }
    }

    private synchronized void finished(Work work) {
        unfinished.remove(work);
    }

    private final class Work {
        final OneTimeWorkRequest request;
        ListenableWorker worker;
        ListenableFuture<ListenableWorker.Result> future;
        boolean stopped;

        Work(OneTimeWorkRequest request) {
            this.request = request;
        }

        void start() {
            try {
                synchronized (this) {
                    if (stopped) {
                        return;
                    }
                    worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters(request.inputData, request.tags));
                }
                // startWork() runs on a pool thread here, whereas WorkManager calls it on the main
                // thread.
                ListenableFuture<ListenableWorker.Result> result = worker.startWork();
                synchronized (this) {
                    future = result;
                }
                result.addListener(() -> finished(this), Runnable::run);
            } catch (Exception e) {
                // A worker that cannot be built, or whose startWork() throws, is only dropped from
                // the unfinished list; WorkManager records such work as failed.
                finished(this);
            }
        }

        synchronized void stop() {
            stopped = true;
            if (worker != null) {
                worker.onStopped();
            }
            if (future != null) {
                future.cancel(true);
            }
            finished(this);
        }
    }
}
