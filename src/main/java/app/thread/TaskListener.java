/*
 * Callback pair that a TaskRunnable calls on its worker thread just before and just after its
 * background work.
 */
package app.thread;

public interface TaskListener {
    void onTaskStart(TaskRunnable task);
    void onTaskEnd(TaskRunnable task);
}
