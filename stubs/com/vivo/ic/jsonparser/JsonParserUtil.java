/*
 * Stand-in for the vendor's JSON helper of its SDKs (outside code, not in this repo): values of a JSONObject by
 * key, with the type's empty value when the key is absent.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParserUtil {

    public static String getString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static int getInt(String key, JSONObject json) {
        return json == null ? 0 : json.optInt(key);
    }

    public static float getFloat(String key, JSONObject json) {
        return json == null ? 0f : (float) json.optDouble(key, 0);
    }
}
