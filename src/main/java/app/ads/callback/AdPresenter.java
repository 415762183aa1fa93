/*
 * Presenter contract: after init, set label, content, action text and a ReservedMarker, then hide,
 * cancel or close.
 */
package app.ads.callback;

import app.http.callback.ReservedMarker;

public interface AdPresenter {
    void init();

    void setLabel(String label);

    void setContent(String content);

    void setMarker(ReservedMarker listener);

    void setAction(String action);

    void hide();

    void cancel();

    void close();
}
