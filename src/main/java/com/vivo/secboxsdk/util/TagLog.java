/*
 * Thin wrappers over android.util.Log that add a decoded prefix to every tag and return Log's own
 * result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class TagLog {
    private static String withTagPrefix(String tag) {
        // String.valueOf turns a null tag into "null", so concat never receives null.
        return Base64DecryptUtils.decrypt(new byte[]{}, 142).concat(String.valueOf(tag));
    }

    public static int logError(String tag, String msg) {
        return Log.e(withTagPrefix(tag), msg);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(withTagPrefix(tag), msg);
    }

    public static int logErrorWithCause(String tag, String msg, Throwable cause) {
        return Log.e(withTagPrefix(tag), msg, cause);
    }
}
