/*
 * Static string checks backed by regular expressions held in decrypted constants.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.regex.Pattern;

public class RegexUtils {

    public static boolean isValidPattern(String str) {
        // Null, empty, or lacking the required substring returns false before any pattern is
        // compiled.
        if (TextUtils.isEmpty(str) || !str.contains(Base64DecryptUtils.decrypt(new byte[]{}, 56))) {
            return false;
        }
        return Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 152)).matcher(str).matches();
    }

    public static boolean isValidHex(String str) {
        // There is no empty check here; matcher(null) throws NullPointerException, so callers must
        // pass a non-null string.
        return Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 76)).matcher(str).matches();
    }
}
