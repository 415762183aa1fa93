/*
 * Wraps android.util.Log so that info and error entries are written only while the public enabled
 * flag is true, each tag prefixed with a fixed string.
 */
package com.vivo.ad.sync;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class SyncLogger {

    public static boolean enabled = false;

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 22) + tag, message);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        if (enabled) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 79) + tag, msg, e);
        }
    }
}
