/*
 * Reads an ad's picture and video addresses lazily from one JSON object, giving an empty string
 * for each missing URL and 0 for a missing video size.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The picture and video files of an ad.
 */
public class AdImage {
    private final JSONObject json;

    public AdImage(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getUrl() {
        return json.optString("url");
    }

    public String getCoverUrl() {
        return json.optString("coverUrl");
    }

    public String getVideoUrl() {
        return json.optString("videoUrl");
    }

    public long getVideoSize() {
        return json.optLong("videoSize");
    }
}
