/*
 * Thin wrapper over android.util.Log. Each call prefixes the tag with the text set by init, and
 * String.valueOf turns a null message into "null". Before init the prefix is empty, so tags pass
 * through unchanged. No method here reads the DEBUG flag.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/**
 * Log of the SDK: every tag carries the prefix of the side that logs.
 */
public class LOG {
    public static boolean DEBUG = false;
    private static String prefix = "";

    public enum LogPrefix {
        SDKTOAPK
    }

    public static void init(LogPrefix logPrefix) {
        // For example, SDKTOAPK gives "SDKTOAPK_", so the tag "Helpers" is logged as
        // "SDKTOAPK_Helpers".
        prefix = logPrefix.name() + "_";
    }

    public static void d(String tag, String msg) {
        Log.d(prefix + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(prefix + tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(prefix + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(prefix + tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(prefix + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(prefix + tag, String.valueOf(msg), tr);
    }
}
