/*
 * State contract: init, read an int state, set a tag, pause and resume, and register a DataMarker
 * close listener.
 */
package app.ads.callback;

import app.http.callback.DataMarker;

public interface AdStateHandler {
    void init();

    int getState();

    void setTag(String tag);

    void onPause();

    void onResume();

    void setCloseListener(DataMarker listener);
}
