/*
 * Stand-in for the maker's SDK core stats listener (outside code, not in this repo): told the name of each
 * analytics event.
 */
package sdk.core.analytics.event.listener;

public interface StatsListener {
    void onChanged(String event);
}
