package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * One entry of the dialog that asks the user to stay on a reward video.
 */
public class AdRetainItem {
    private final JSONObject json;

    public AdRetainItem(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getCount() {
        return json.optInt("count");
    }
}
