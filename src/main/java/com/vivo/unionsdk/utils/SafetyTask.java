package com.vivo.unionsdk.utils;

/**
 * A task whose failure is logged instead of taking down the thread it runs on.
 */
public abstract class SafetyTask implements Runnable {
    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable e) {
            LOG.e("SafetyTask", "task failed: " + e, e);
        }
    }
}
