package com.vivo.mobilead.util;

import android.util.Log;

/**
 * 对外可见的日志
 */
public class VOpenLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
