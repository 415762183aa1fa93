/*
 * Thin wrappers over android.util.Log at the debug, info and error levels. Every alias forwards to
 * d, i or e, so aliases at the same level behave the same.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * 广告SDK日志
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log throws on a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
