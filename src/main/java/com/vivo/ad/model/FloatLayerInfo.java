package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * A layer shown over an ad for a time span of its display.
 */
public class FloatLayerInfo {
    private final JSONObject json;

    public FloatLayerInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getContent() {
        return json.optString("content");
    }

    public int getStartTime() {
        return json.optInt("startTime");
    }

    public int getEndTime() {
        return json.optInt("endTime");
    }

    public int getShowTime() {
        return json.optInt("showTime");
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled");
    }
}
