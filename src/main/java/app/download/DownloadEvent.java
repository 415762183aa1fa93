/*
 * Carries one download update from DownloadWorker to EventBus subscribers: a task id, a numeric
 * state, a progress percent and an optional message. The worker posts state 0 when data starts, 1
 * for each progress step, 2 on completion and 3 on failure with the error text as message.
 */
package app.download;

public class DownloadEvent {
    public String message;
    public long taskId;
    public int progress = 0;
    public int state = 0;

    public String getMessage() {
        return this.message;
    }

    public DownloadEvent(long taskId, int state, int progress, int percent) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
    }

    public DownloadEvent(long taskId, int state, int progress, long bytes) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
    }

    public DownloadEvent(long taskId, int state, int progress, String errorMessage) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
        this.message = errorMessage;
    }

    public long getTaskId() {
        return this.taskId;
    }

    /**
     * Used for the completion event, where progress stays at its default of 0 and the message
     * holds the saved file path.
     */
    public DownloadEvent(long taskId, int state, String message) {
        this.taskId = taskId;
        this.state = state;
        this.message = message;
    }

    public int getState() {
        return this.state;
    }

    public int getProgress() {
        return this.progress;
    }
}
