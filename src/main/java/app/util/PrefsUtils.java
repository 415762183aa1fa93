/*
 * Static wrapper over one private SharedPreferences file. init must run before any other method,
 * or prefs is null and every call throws NullPointerException. The scalar getters and setters join
 * name and key into one stored key, while the set, map and nested-map methods use the key as given
 * and store maps as JSON text.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsUtils {
    public static SharedPreferences prefs;

    /**
     * Plain concatenation with no separator, so ("ab", "c") and ("a", "bc") both give "abc" and
     * share one entry.
     */
    public static String makeKey(String name, String key) {
        return name + key;
    }

    /**
     * Once prefs is set, later calls do nothing, so the first caller's context is the one used.
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 254), Context.MODE_PRIVATE);
        }
    }

    public static long getLong(String name, String key, long defaultValue) {
        return prefs.getLong(makeKey(name, key), defaultValue);
    }

    public static boolean contains(String name, String key) {
        return prefs.contains(makeKey(name, key));
    }

    /**
     * Each value is read with getString, so numbers and nested objects come back as their text.
     * Text that is not a JSON object prints the error and returns an empty map.
     */
    public static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            JSONObject obj = new JSONObject(json);

            Iterator i = obj.keys();
            String key;
            while (i.hasNext()) {
                key = (String) i.next();
                map.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    // 写入
    public static void putInt(String name, String key, int value) {
        // commit writes synchronously on the calling thread. putMap and putStringSet use apply
        // instead, which writes to disk asynchronously.
        prefs.edit().putInt(makeKey(name, key), value).commit();
    }

    // 读取
    public static int getInt(String name, String key, int defaultValue) {
        return prefs.getInt(makeKey(name, key), defaultValue);
    }

    public static void putString(String name, String key, String value) {
        prefs.edit().putString(makeKey(name, key), value).commit();
    }

    public static <K, V> void putMap(String key, Map<K, V> data) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // If building the JSON fails, the exception is printed and apply still runs with
            // nothing staged, so the stored value is unchanged.
            JSONObject json = new JSONObject(data);
            editor.putString(key, json.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        editor.apply();
    }

    public static void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    public static void putBoolean(String name, String key, boolean value) {
        prefs.edit().putBoolean(makeKey(name, key), value).commit();
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    /**
     * Reads a JSON object whose values are themselves objects; for example, {"a":{"x":"1"}} gives
     * a mapped to {x=1}. An inner value that is not an object becomes an empty inner map. A
     * missing or empty entry returns null, while stored text that is not valid JSON returns an
     * empty map.
     */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String json = prefs.getString(key, "");
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();

            try {
                JSONObject obj = new JSONObject(json);

                Iterator i = obj.keys();
                String subKey;
                while (i.hasNext()) {
                    subKey = (String) i.next();
                    map.put(subKey, jsonToMap(obj.getString(subKey)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return map;
        }

        return null;
    }

    // 读取
    public static String getString(String name, String key, String defaultValue) {
        return prefs.getString(makeKey(name, key), defaultValue);
    }

    // 写入
    public static void putLong(String name, String key, long value) {
        prefs.edit().putLong(makeKey(name, key), value).commit();
    }

    // 读取
    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return prefs.getBoolean(makeKey(name, key), defaultValue);
    }
}
