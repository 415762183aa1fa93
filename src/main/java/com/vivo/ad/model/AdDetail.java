/*
 * Wraps one JSON object and reads every field on demand with the lenient opt getters, so a missing
 * or mistyped key yields an empty string, zero or NaN rather than an exception. Nothing is parsed
 * or cached up front; each getter goes back to the JSON on every call.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The app or content an ad points to: name, package, version, rating and download data.
 */
public class AdDetail {
    /**
     * Never null after construction, so no getter needs its own null check; the passed object is
     * stored by reference, so later changes to it show through the getters.
     */
    private final JSONObject json;

    public AdDetail(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getAppName() {
        return json.optString("appName");
    }

    public String getAppVersion() {
        return json.optString("appVersion");
    }

    public String getVersionName() {
        return json.optString("versionName");
    }

    /**
     * A missing or non-numeric key reads as 0, which cannot be told apart from a real version code
     * of 0.
     */
    public int getVersionCode() {
        return json.optInt("versionCode");
    }

    public String getBrand() {
        return json.optString("brand");
    }

    public int getCount() {
        return json.optInt("count");
    }

    public String getDeveloper() {
        return json.optString("developer");
    }

    public String getDownloadCount() {
        return json.optString("downloadCount");
    }

    public int getInstallType() {
        return json.optInt("installType");
    }

    public String getLabel() {
        return json.optString("label");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    /**
     * optDouble yields NaN for a missing key, so the cast gives Float.NaN rather than 0; test with
     * Float.isNaN before comparing or drawing a rating.
     */
    public float getScore() {
        return (float) json.optDouble("score");
    }

    /**
     * Read as a long, so sizes above Integer.MAX_VALUE are kept; 0 when absent.
     */
    public long getSize() {
        return json.optLong("size");
    }

    public String getSource() {
        return json.optString("source");
    }

    public String getSourceName() {
        return json.optString("sourceName");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDownloadUrl() {
        return json.optString("downloadUrl");
    }

    public String getSourceUrl() {
        return json.optString("sourceUrl");
    }
}
