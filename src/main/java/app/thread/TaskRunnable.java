/*
 * Base task that wraps doInBackground with optional start and end callbacks and carries an integer
 * timestamp set by whoever schedules it.
 */
package app.thread;

public abstract class TaskRunnable implements Runnable {
    public TaskListener listener;
    public int timestamp = 0;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public abstract void doInBackground();

    @Override
    public void run() {
        if (listener != null) {
            listener.onTaskStart(this);
        }
        doInBackground();
        // If doInBackground throws, this is not reached and onTaskEnd is not called.
        if (listener != null) {
            listener.onTaskEnd(this);
        }
    }
}
