/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): its log.
 */
package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

public class VVLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
