/*
 * Stand-in for androidx.work.WorkerParameters (WorkManager, an AAR): what the WorkManager stand-in
 * hands to a worker's constructor.
 */
package androidx.work;

import java.util.Set;

public final class WorkerParameters {
    final Data inputData;
    final Set<String> tags;

    WorkerParameters(Data inputData, Set<String> tags) {
        this.inputData = inputData;
        this.tags = tags;
    }
}
