/*
 * Lazily opens one private SharedPreferences instance and returns that same instance on every
 * later call, so only the first caller's context is used.
 */
package com.vivo.ad.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.unified.base.annotation.NonNull;

/**
 * SharedPreferences 存储
 */
public class PrefsHolder {

    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        if (prefs != null) {
            return prefs;
        }
        synchronized (PrefsHolder.class) {
            // The second check under the class lock keeps two racing threads from both opening the
            // file, and volatile makes the assignment visible to the unlocked first check.
            if (prefs == null) {
                prefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 134), Context.MODE_PRIVATE);
            }
        }

        return prefs;
    }
}
