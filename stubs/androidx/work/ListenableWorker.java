/*
 * Stand-in for androidx.work.ListenableWorker (WorkManager, an AAR): the base of a worker whose
 * startWork() the WorkManager stand-in runs off the main thread.
 */
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return workerParams.inputData;
    }

    public abstract ListenableFuture<Result> startWork();

    public void onStopped() {
    }

    public abstract static class Result {
        public static Result success() {
            return new Success();
        }

        static final class Success extends Result {
        }
    }
}
