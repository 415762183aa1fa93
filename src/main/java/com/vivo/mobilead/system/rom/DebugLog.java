/*
 * Writes a debug message through LogUtil.d only while the static enabled flag is set; a null
 * message is first replaced by a fixed decrypted string.
 */
package com.vivo.mobilead.system.rom;

import com.vivo.mobilead.util.LogUtil;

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
        LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 70), obj.toString());
    }
}
