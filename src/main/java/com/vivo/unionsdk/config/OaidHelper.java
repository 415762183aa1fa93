package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/** The device identifiers last read, kept in the app's private preferences. */
public class OaidHelper {
    private final SharedPreferences prefs;

    public OaidHelper(Context context) {
        prefs = context.getSharedPreferences("unionsdk_ids", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }
}
