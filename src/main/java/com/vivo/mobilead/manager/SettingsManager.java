package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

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

    /** 保存一份下发的设置, 键值照收 */
    public void update(JSONObject settings) {
        SharedPreferences prefs = prefs();
        if (prefs == null || settings == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<String> it = settings.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = settings.opt(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    /** HttpDNS开关, 1 为开 */
    public int getDnsMode() {
        return getInt("dns_mode", 0);
    }
}
