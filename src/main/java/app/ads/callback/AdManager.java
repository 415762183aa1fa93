/*
 * Manager contract: initialized with a Context, it maps and counts ad ids, takes a timeout and
 * mute flag and a TypedMarker, requests an ad by id and tag with a NullMarker, loads all, and
 * releases.
 */
package app.ads.callback;

import android.content.Context;

import app.http.callback.NullMarker;
import app.http.callback.listener.TypedMarker;

public interface AdManager {
    void init(Context context);

    String getAdId(String adId);

    int getAdCount();

    void setTimeout(int tm);

    void setMuted(boolean mute);

    void setMarker(TypedMarker listener);

    void requestAd(String adId, String adTag, NullMarker listener);

    void loadAll();

    void release();
}
