/*
 * A direct read of AnalyticsTracker.startTime with no caching, so each call sees the current
 * value.
 */
package app.analytics.core.lifecycle.bootstrap;

import com.ewffeo.analytics.AnalyticsTracker;

/**
 * 统计启动时间（AnalyticsTracker.start 记录），未启动时为 0
 */
public class TrackerManager {

    public static long getStartTime() {
        return AnalyticsTracker.startTime;
    }
}
