/*
 * Wraps one server ad item and returns the same JSONObject it was given, unparsed.
 */
package com.vivo.mobilead.model;

import org.json.JSONObject;

/**
 * 广告创意详情: 服务端返回的广告项
 */
public class AdInfo {
    private final JSONObject json;

    public AdInfo(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
