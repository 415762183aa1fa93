/*
 * Stand-in for the console log sink logging.console.AdListener that the HTTP DNS logger prints through
 * (outside code, not in this repo): each level written to android.util.Log.
 */
package logging.console;

import android.util.Log;

public class AdListener {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable th) {
        Log.e(tag, msg, th);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable th) {
        Log.w(tag, msg, th);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable th) {
        Log.i(tag, msg, th);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable th) {
        Log.d(tag, msg, th);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable th) {
        Log.v(tag, msg, th);
    }
}
