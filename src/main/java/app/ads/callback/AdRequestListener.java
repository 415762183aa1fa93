/*
 * Single setter for a ResultCallback listener.
 */
package app.ads.callback;

import app.http.callback.listener.ResultCallback;

public interface AdRequestListener {
    void setRequestListener(ResultCallback requestListener);
}
