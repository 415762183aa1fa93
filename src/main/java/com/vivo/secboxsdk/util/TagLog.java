package com.vivo.secboxsdk.util;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class TagLog {
    private static String withTagPrefix(String str) {
        return Base64DecryptUtils.decrypt(new byte[]{}, 142).concat(String.valueOf(str));
    }

    public static int logError(String str, String str2) {
        return Log.e(withTagPrefix(str), str2);
    }

    public static int logInfo(String str, String str2) {
        return Log.i(withTagPrefix(str), str2);
    }

    public static int logErrorWithCause(String str, String str2, Throwable th) {
        return Log.e(withTagPrefix(str), str2, th);
    }
}
