/*
 * Receives the Context and a placement string to work with.
 */
package app.ads.callback;

import android.content.Context;

public interface AdProvider {
    void setContext(Context context);

    void setPlacement(String placement);
}
