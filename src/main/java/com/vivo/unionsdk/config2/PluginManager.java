/*
 * Stores at most one installed plug-in, as a JSON string under the single preference key "plugin".
 * register overwrites it, and getConfigItem reads it back into a ConfigItem. The JSON keys
 * "version" and "name" hold the APK path and the digest.
 */
package com.vivo.unionsdk.config2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** The installed plug-in client, kept in preferences. */
public class PluginManager {
    private static PluginManager instance;

    private final SharedPreferences prefs;

    private PluginManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_plugin", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot create two instances; the context from the first
     * call is the one kept.
     */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    /** The installed plug-in, or null when none is. */
    public ConfigItem getConfigItem() {
        String stored = prefs.getString("plugin", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            ConfigItem item = new ConfigItem();
            // getString, getInt and getBoolean throw on a missing field, so a partial record is
            // read as no plug-in. Only the digest may be absent.
            item.key = json.getString("key");
            item.apkPath = json.getString("version");
            item.digest = json.optString("name", null);
            item.type = json.getInt("type");
            item.priority = json.getInt("priority");
            item.flags = json.getInt("flags");
            item.enabled = json.getBoolean("enabled");
            return item;
        } catch (JSONException e) {
            return null;
        }
    }

    public void register(ConfigItem item) {
        try {
            // JSONObject.put removes a key whose value is null. A null digest is therefore stored
            // as no "name" and read back as null.
            JSONObject json = new JSONObject().put("key", item.key).put("version", item.apkPath).put("name", item.digest)
                    .put("type", item.type).put("priority", item.priority).put("flags", item.flags).put("enabled", item.enabled);
            // Replaces any earlier plug-in record; apply makes it visible to getConfigItem at
            // once.
            prefs.edit().putString("plugin", json.toString()).apply();
        } catch (JSONException ignored) {
        }
    }
}
