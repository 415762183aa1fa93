package com.vivo.mobilead.system.rom;

import internal.log.AdListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class DebugLog {
    private static boolean enabled = false;

    public static void log(Object obj) {
        if (!enabled) {
            return;
        }
        if (obj == null) {
            obj = Base64DecryptUtils.decrypt(new byte[]{}, 34);
        }
        AdListener.log(Base64DecryptUtils.decrypt(new byte[]{}, 70), obj.toString());
    }
}
