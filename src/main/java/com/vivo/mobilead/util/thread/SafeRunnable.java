package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtil;

/**
 * 捕获所有异常的Runnable
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.e(SafeRunnable.class.getSimpleName(), t.getMessage(), t);
        }
    }
}
