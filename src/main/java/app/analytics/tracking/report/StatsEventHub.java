/*
 * Singleton entry for usage events. Before init, trackEvent buffers each event with its map. init
 * flushes the buffer in arrival order, and after that each event is delivered at once. Delivery
 * first passes a copy of the values to AnalyticsManager, then calls every listener with the
 * original map.
 */
package app.analytics.tracking.report;

import analytics.cache.AnalyticsManager;
import app.analytics.tracking.report.listener.StatsEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 使用统计的上报入口：事件进入统计缓存并通知监听者；init 之前的事件暂存，init 时补发
 */
public class StatsEventHub {
    private static final StatsEventHub instance = new StatsEventHub();

    /**
     * Copy-on-write, so addListener, which does not take the lock, can run while deliver iterates.
     */
    private final List<StatsEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Object[]> pending = new ArrayList<>();
    private boolean initialized = false;

    public static StatsEventHub getInstance() {
        return instance;
    }

    public synchronized void init() {
        // A second init does nothing; the buffer was already flushed.
        if (initialized) {
            return;
        }
        initialized = true;
        for (Object[] event : pending) {
            deliver((String) event[0], (HashMap<String, String>) event[1]);
        }
        pending.clear();
    }

    public synchronized void trackEvent(String eventName, HashMap<String, String> values) {
        if (!initialized) {
            // The caller's map itself is buffered, so changes made to it before init reach the
            // buffered event.
            pending.add(new Object[]{eventName, values});
            return;
        }
        deliver(eventName, values);
    }

    public void addListener(StatsEventListener listener) {
        listeners.add(listener);
    }

    private void deliver(String eventName, HashMap<String, String> values) {
        AnalyticsManager.getInstance().trackEvent(eventName, new HashMap<String, Object>(values));
        for (StatsEventListener listener : listeners) {
            listener.onEvent(eventName, values);
        }
    }
}
