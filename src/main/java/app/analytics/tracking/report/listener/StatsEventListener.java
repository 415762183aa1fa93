/*
 * Callback for each usage event StatsEventHub delivers, with the event name and its string values.
 */
package app.analytics.tracking.report.listener;

import java.util.HashMap;

/**
 * 统计事件监听
 */
public interface StatsEventListener {
    void onEvent(String eventName, HashMap<String, String> values);
}
