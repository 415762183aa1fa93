/*
 * Stand-in for androidx.work.ExistingWorkPolicy (WorkManager, an AAR): what to do when unique work
 * of the same name is still pending. KEEP: leave the running work, drop the new request.
 */
package androidx.work;

public enum ExistingWorkPolicy {
    KEEP
}
