/*
 * Contract that is initialized with a Context and then reports a boolean readiness through
 * isReady.
 */
package app.ads.callback;

import android.content.Context;

public interface AdAvailabilityChecker {
    void init(Context context);

    boolean isReady();
}
