/*
 * Stand-in for the download library's log class com.vivo.ic.VLog (outside code, not in this repo):
 * the two members the project calls, written to android.util.Log.
 */
package com.vivo.ic;

import android.util.Log;

public class VLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
