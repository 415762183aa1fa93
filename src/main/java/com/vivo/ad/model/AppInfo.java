/*
 * Gives the advertised app's package name from one JSON object, or an empty string when the key is
 * missing.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The app of an ad.
 */
public class AppInfo {
    private final JSONObject json;

    public AppInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getPackageName() {
        return json.optString("packageName");
    }
}
