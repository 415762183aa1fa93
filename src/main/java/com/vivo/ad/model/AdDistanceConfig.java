package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The distance a swipe must cover before the distance interaction counts as a click.
 */
public class AdDistanceConfig {
    private final JSONObject json;

    public AdDistanceConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public float getDistanceThreshold() {
        return (float) json.optDouble("threshold");
    }
}
