package com.vivo.mobilead.util.loader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 同一地址已在下载时, 把回调挂到正在进行的任务上
 */
public class PendingCallbackTask extends SafeRunnable {
    private final LoadTask task;

    public PendingCallbackTask(LoadTask task) {
        this.task = task;
    }

    @Override
    public void safelyRun() {
        FetchTask fetchTask = LoadManager.getTasks().get(task.url);
        if (fetchTask != null) {
            fetchTask.addCallback(task.callback);
        } else {
            // 下载已结束, 重新加载(此时多半命中缓存)
            task.loadManager.load(task.url, task.callback);
        }
    }
}
