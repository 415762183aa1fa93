/*
 * Lifecycle callbacks plus two event hooks: one keyed by scenario id with object-valued extra
 * data, one taking a Context, event name and string-valued parameters.
 */
package app.ads.callback;

import android.content.Context;

import java.util.HashMap;

public interface AdEventListener extends ActivityLifecycleListener {
    void onEvent(String scenarioId, HashMap<String, Object> extraInfo);

    void trackEvent(Context context, String eventName, HashMap<String, String> params);
}
