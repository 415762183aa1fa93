/*
 * Stand-in for androidx.work.OneTimeWorkRequest (WorkManager, an AAR): a worker class to run once,
 * with its tags and input data.
 */
package androidx.work;

import java.util.HashSet;
import java.util.Set;

public final class OneTimeWorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final Data inputData;

    OneTimeWorkRequest(Builder builder) {
        this.workerClass = builder.workerClass;
        this.tags = builder.tags;
        this.inputData = builder.inputData;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private final Set<String> tags = new HashSet<>();
        private Data inputData = new Data.Builder().build();

        public Builder(Class<? extends ListenableWorker> workerClass) {
            // The library's builder also tags each request with the worker class's name; this one
            // adds no tag.
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
