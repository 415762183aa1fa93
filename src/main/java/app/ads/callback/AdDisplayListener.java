/*
 * Display contract: show for a Context and placement string, register a BaseMarker per int
 * category, and receive a success flag with an error string.
 */
package app.ads.callback;

import android.content.Context;

import app.http.callback.BaseMarker;

public interface AdDisplayListener {
    void onDisplay(Context context, String placement);

    void setStatusListener(int category, BaseMarker result);

    void onResult(boolean success, String error);
}
