/*
 * Stand-in for the maker's SDK core stats event bus (sdk.core.analytics.EventDispatcher; outside code, not in
 * this repo): each event name posted with dispatch() goes to every listener, in the order they were added.
 * The app's AnalyticsDispatcher posts each analytics event it is given.
 */
package sdk.core.analytics;

import sdk.core.analytics.event.listener.StatsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();

    private final List<StatsListener> listeners = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void addListener(StatsListener listener) {
        listeners.add(listener);
    }

    public void dispatch(String event) {
        for (StatsListener listener : listeners) {
            listener.onChanged(event);
        }
    }
}
