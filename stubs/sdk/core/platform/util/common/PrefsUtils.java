/*
 * Stand-in for the maker's SDK core preferences (outside code, not in this repo): one SharedPreferences file
 * of the app.
 */
package sdk.core.platform.util.common;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("sdk_core_prefs", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }
}
