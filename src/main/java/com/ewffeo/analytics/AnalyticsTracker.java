/*
 * Starts the app's own statistics at most once, using startTime as the started flag. It then
 * restores the cached report state and initialises activity tracking. Device events are passed on
 * to AnalyticsDispatcher.
 */
package com.ewffeo.analytics;

import analytics.cache.ReportCache;
import analytics.tracking.ActivityStatsTracker;

import app.lifecycle.bootstrap.SdkManager;

import com.talmetec.dispatch.AnalyticsDispatcher;

/**
 * 自有统计的启动入口，由 SdkBootstrap.initStats 调用
 */
public class AnalyticsTracker {
    // 统计启动时间，未启动时为 0
    public static long startTime = 0;

    public static void start() {
        // A non-zero startTime means start already ran, so a second call returns without restoring
        // or re-initialising.
        if (startTime != 0) {
            return;
        }
        startTime = System.currentTimeMillis();
        // 恢复上次缓存的上报信息
        ReportCache.getInstance().restoreState();
        ActivityStatsTracker.sharedInstance().init();
    }

    // 记录一条设备事件，交给统计分发
    public static void logDeviceEvent(String eventId) {
        AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), eventId);
    }
}
