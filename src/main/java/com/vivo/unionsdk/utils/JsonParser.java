package com.vivo.unionsdk.utils;

import org.json.JSONObject;

public class JsonParser {

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    /** The value as text, or null when the key is absent. */
    public static String getString(JSONObject json, String key) {
        return json == null || !json.has(key) ? null : json.optString(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
