/*
 * Show contract with init, show and cancel, callbacks for loaded, shown and error with a reason,
 * and an EmptyMarker listener.
 */
package app.ads.callback;

import app.http.callback.EmptyMarker;

public interface AdShowHandler {
    void init();

    void show();

    void cancel();

    void onLoaded();

    void onShown();

    void onError(String reason);

    void setListener(EmptyMarker listener);
}
