/*
 * Reads a permission's title and description lazily from one JSON object; a null object or a
 * missing key gives empty strings instead of an exception.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * A permission that an advertised app asks for.
 */
public class Permission {
    private final JSONObject json;

    public Permission(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescribe() {
        return json.optString("describe");
    }
}
