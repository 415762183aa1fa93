/*
 * Request contract: set unit id, tag and scene, init, then load, show or cancel, reporting through
 * an ExtraMarker listener.
 */
package app.ads.callback;

import app.http.callback.ExtraMarker;

public interface AdRequestHandler {
    void setUnitId(String adUnitId);

    void setTag(String tag);

    void setScene(String scene);

    void init();

    void load();

    void show();

    void cancel();

    void setListener(ExtraMarker listener);
}
