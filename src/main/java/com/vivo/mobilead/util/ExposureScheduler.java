package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Delays an ad's exposure report: a report scheduled under the ad's show time runs after the delay unless the ad
 * is clicked (then it runs at once) or closed (then it is dropped).
 */
public class ExposureScheduler {
    private static final ExposureScheduler INSTANCE = new ExposureScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> pending = new HashMap<>();

    public static ExposureScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final Runnable report, long delayMs, AdModel adModel) {
        cancel(key);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (ExposureScheduler.this) {
                    pending.remove(key);
                }
                report.run();
            }
        };
        pending.put(key, task);
        handler.postDelayed(task, delayMs);
    }

    public synchronized void cancel(long key) {
        Runnable task = pending.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /** A click counts as exposure: a pending report runs now. */
    public void onClick(long key) {
        Runnable task;
        synchronized (this) {
            task = pending.get(key);
        }
        if (task != null) {
            handler.removeCallbacks(task);
            task.run();
        }
    }
}
