/*
 * Starts the ad service once per AdHelper instance. It turns TaskScheduler on and zeroes its daily
 * count if the date has changed; later calls return early.
 */
package app.ad.service;

import app.util.AppLogger;

/**
 * 广告服务启动：打开调度并清理过期计数
 */
public class AdHelper {
    public static final String LOG_TAG = "AdHelper";
    public boolean started = false;

    public void start() {
        if (started) {
            return;
        }
        started = true;
        TaskScheduler.enabled = true;
        TaskScheduler.resetDailyCounterIfNeeded();
        AppLogger.logTagged(LOG_TAG, "started");
    }
}
