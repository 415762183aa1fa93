package com.vivo.mobilead.util.loader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 下载结束后移除任务
 */
public class CleanupTask extends SafeRunnable {
    private final LoadTask task;

    public CleanupTask(LoadTask task) {
        this.task = task;
    }

    @Override
    public void safelyRun() {
        LoadManager.getTasks().remove(task.url);
    }
}
