package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * A media entry of an ad's settings.
 */
public class MediaModel {
    private final JSONObject json;

    public MediaModel(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getType() {
        return json.optInt("type");
    }
}
