/*
 * Single-step initializer that takes a Context.
 */
package app.ads.callback;

import android.content.Context;

public interface AdInitializer {
    void init(Context ctx);
}
