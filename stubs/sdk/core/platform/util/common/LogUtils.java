/*
 * Stand-in for the maker's SDK core log helper (outside code, not in this repo): android.util.Log.
 */
package sdk.core.platform.util.common;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
