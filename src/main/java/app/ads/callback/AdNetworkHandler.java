/*
 * Network-side contract covering cache need per ad unit, result checks, comparison of two version
 * strings, merged extra JSON config per tag, status reporting, prioritized load requests with a
 * StatusCallback, an enabled flag, failure counts and reset.
 */
package app.ads.callback;

import app.http.callback.StatusCallback;

import org.json.JSONObject;

public interface AdNetworkHandler {
    boolean needCache(String adUnitId);

    boolean checkResult(boolean force, String type, String tag);

    int compareVersions(String v1, String v2);

    JSONObject mergeExtConfig(String tag, boolean forced);

    void report(int status, String reason, String adUnitId);

    void requestLoad(StatusCallback cb, int priority, String tag, String unitId);

    boolean isEnabled();

    void onFail(int adsFailedCount, String reason);

    void reset();
}
