/*
 * Keeps remote string settings in an app-private preferences file and refreshes them from the
 * config server. init must run first to open the file; until then getConfig returns the caller's
 * default and a fetch stores nothing. fetchConfig posts the package name through ReportClient. Its
 * parser writes each key of the answer's "data" object into the preferences. The listener is then
 * told on failure as well as on success, so it reads whatever is stored after the attempt.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.net.ReportClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The SDK's remote switches: the values last fetched from the config server, kept in preferences.
 */
public class ConfigManager {
    /**
     * Created eagerly, so every caller shares one instance and one preferences field.
     */
    private static final ConfigManager instance = new ConfigManager();

    private SharedPreferences prefs;

    public interface ConfigListener {
        void onConfigUpdated();
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only the first call opens the file; later calls are ignored. The application context
        // keeps the singleton from holding on to an activity.
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE);
        }
    }

    public String getConfig(String key, String def) {
        // Before init, or for a key the server never sent, the default comes back.
        return prefs == null ? def : prefs.getString(key, def);
    }

    /** Fetches the package's config; the listener runs with the stored values whether or not the fetch worked. */
    public void fetchConfig(String packageName, final ConfigListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", packageName);
        ReportClient.request(ApiConstants.CONFIG_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                listener.onConfigUpdated();
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                listener.onConfigUpdated();
            }
        }, new DataParser() {
            @Override
            public ParsedData parseData(JSONObject json) {
                JSONObject values = json.optJSONObject("data");
                // With no "data" object, or before init, nothing is written. Keys absent from the
                // answer keep their old values rather than being cleared.
                if (values != null && prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                        String key = it.next();
                        // optString turns numbers and booleans into their text form, so getConfig
                        // can read every key as a string.
                        editor.putString(key, values.optString(key));
                    }
                    // apply updates the in-memory values at once and writes to disk later, so the
                    // listener already sees the new values.
                    editor.apply();
                }
                // The callbacks never read this result; the values are already in the preferences.
                return new ParsedData();
            }
        });
    }
}
