/*
 * Controller contract: set a code, start, query an int state, stop, and register a DataMarker as
 * the close listener.
 */
package app.ads.callback;

import app.http.callback.DataMarker;

public interface AdController {
    void init();

    void setCode(String code);

    void onStart();

    int getState();

    void onStop();

    void setCloseListener(DataMarker listener);
}
