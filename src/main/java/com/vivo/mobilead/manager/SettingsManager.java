/*
 * Reads server-sent SDK settings from a private SharedPreferences file, using the context in
 * AppContextHolder. Before init there is no context, so every read returns its default.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务端下发的SDK设置, 存在SharedPreferences里
 */
public class SettingsManager {
    private static final String PREFS = "mobilead_settings";
    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public String getString(String key) {
        SharedPreferences prefs = prefs();
        // A missing key and a missing context both give an empty string, never null.
        return prefs == null ? "" : prefs.getString(key, "");
    }

    /** HttpDNS开关, 1 为开 */
    public int getDnsMode() {
        // Reads 0 when the key is unset or before init.
        return getInt("dns_mode", 0);
    }
}
