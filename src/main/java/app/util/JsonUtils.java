/*
 * Reads JSON values, returning the caller's default when the object or key is missing.
 */
package app.util;

import org.json.JSONObject;

/**
 * JSON 取值, 缺省时返回默认值
 */
public class JsonUtils {

    public static String optStringOrDefault(JSONObject obj, String key, String defaultValue) {
        // The isNull check matters because optString would turn a JSON null into the text "null";
        // optInt already returns the default for null.
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return defaultValue;
        }
        return obj.optString(key, defaultValue);
    }

    public static int optIntOrDefault(JSONObject obj, String key, int defaultValue) {
        if (obj == null || !obj.has(key)) {
            return defaultValue;
        }
        return obj.optInt(key, defaultValue);
    }
}
