package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The package an ad opens or installs.
 */
public class AdPackageInfo {
    private final JSONObject json;

    public AdPackageInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getPackageName() {
        return json.optString("packageName");
    }
}
