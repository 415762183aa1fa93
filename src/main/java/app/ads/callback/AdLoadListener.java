/*
 * Load contract: register a TagMarker listener, then start loading through onLoadStart.
 */
package app.ads.callback;

import app.http.callback.TagMarker;

public interface AdLoadListener {
    void setListener(TagMarker listener);

    void onLoadStart();
}
