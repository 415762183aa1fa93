/*
 * Stand-in for the maker's SDK core tracker base (sdk.core.analytics.BaseAnalytics; outside code, not in this
 * repo). Its members are those of the app's own tracker base, app.analytics.bridge.AnalyticsTracker, so it is
 * that base plus trackEvent: a tracker written on it sits in the app's AnalyticsDispatcher like the others.
 */
package sdk.core.analytics;

import android.content.Context;

import app.analytics.bridge.AnalyticsTracker;

import java.util.HashMap;

public abstract class BaseAnalytics extends AnalyticsTracker {

    public abstract void trackEvent(Context context, String eventId, HashMap<String, String> values);
}
