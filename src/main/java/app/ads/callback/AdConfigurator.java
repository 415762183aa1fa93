/*
 * Contract that is initialized with a Context and then configured per Context and string key.
 */
package app.ads.callback;

import android.content.Context;

public interface AdConfigurator {
    void init(Context context);

    void configure(Context context, String key);
}
