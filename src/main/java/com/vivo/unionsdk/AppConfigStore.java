/*
 * Stores the SDK's flags, per-package switches, the union user id and a device uuid in one private
 * SharedPreferences file, reached through a single process-wide instance.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags and ids of the SDK, kept with SdkSettings in one preferences file. */
public class AppConfigStore {
    /**
     * SdkSettings opens this same file name, so values written by either class are visible to the
     * other.
     */
    static final String PREFS = "unionsdk_settings";
    /**
     * SdkSettings writes this key through saveUnionUserId and saveRefKey and reads it back in
     * getOpenId.
     */
    static final String UNION_USER_ID = "union_user_id";
    private static final String DEVICE_UUID = "device_uuid";
    private static AppConfigStore instance;

    private final SharedPreferences prefs;

    private AppConfigStore(Context context) {
        // The application context is used so the long-lived instance does not hold the caller's
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static synchronized AppConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfigStore(context);
        }
        return instance;
    }

    public String getUnionUserId() {
        return prefs.getString(UNION_USER_ID, "");
    }

    public boolean isPackageEnabled(String packageName, boolean def) {
        // The key is "pkg_" plus the package name; an unsaved package gets the caller's default.
        return prefs.getBoolean("pkg_" + packageName, def);
    }

    public boolean isEnabled(String key) {
        // This reads the "flag_" key that saveFlag writes, so saveFlag("x", true) makes
        // isEnabled("x") true; an unsaved flag is false.
        return prefs.getBoolean("flag_" + key, false);
    }

    public void saveFlag(String key, boolean value) {
        prefs.edit().putBoolean("flag_" + key, value).apply();
    }

    public String getDeviceUuid() {
        // Returns null until saveDeviceUuid has stored a value.
        return prefs.getString(DEVICE_UUID, null);
    }

    public void saveDeviceUuid(String uuid) {
        prefs.edit().putString(DEVICE_UUID, uuid).apply();
    }
}
