/*
 * Decides which device ROM family the phone belongs to. It compares Build.MANUFACTURER,
 * Build.BRAND or Build.DISPLAY, ignoring case, with decrypted constants, and reads named values
 * through a reflectively loaded class. Every check is a stateless static predicate. queryValue is
 * the shared helper for the checks that test for a non-empty value. Nothing is cached, so each
 * call repeats the decryption and any reflection.
 */
package com.vivo.mobilead.system.rom;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class RomDetector {
    // 反射调用静态取值方法，失败或无值时返回空串
    public static String queryValue(String key, String defaultValue) {
        // Loads the class and its static two-String method by decrypted names, then invokes it
        // with key and defaultValue; for a static method the receiver argument is ignored. Any
        // failure is logged through DebugLog and treated as null, including a missing class or
        // method, or a non-String result causing a ClassCastException.
        String value;
        try {
            Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 227));
            value = (String) cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 159), String.class, String.class).invoke(cls, key, defaultValue);
        } catch (Exception e) {
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 37) + e);
            value = null;
        }
        // Null becomes "" so callers can use TextUtils.isEmpty without a null check; defaultValue
        // comes back only if the invoked method itself returns it.
        return value == null ? "" : value;
    }

    public static boolean isRomVariant1() {
        // A match on either the manufacturer or the brand is enough; || stops at the first true
        // comparison.
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 46)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 73));
    }

    public static boolean hasKeyValue() {
        // With "" as the default, a missing key and a failed reflective lookup both make this
        // false.
        return !TextUtils.isEmpty(queryValue(Base64DecryptUtils.decrypt(new byte[]{}, 202), ""));
    }

    public static boolean isRomVariant2() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 13)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 134)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 213));
    }

    public static boolean isRomVariant3() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 129)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 194)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 182));
    }

    public static boolean isRomVariant4() {
        // Unlike the other checks, this also matches when the uppercased Build.DISPLAY contains
        // the constant anywhere, not only on an exact equal.
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 129)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 91)) || Build.DISPLAY.toUpperCase().contains(HexDecryptUtils.decrypt(new byte[]{}, 200));
    }

    public static boolean hasOtherKeyValue() {
        return !TextUtils.isEmpty(queryValue(Base64DecryptUtils.decrypt(new byte[]{}, 188), ""));
    }

    public static boolean isRomVariant5() {
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 137)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 76));
    }

    public static boolean isRomVariant6() {
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 2)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 13));
    }

    public static boolean isRomVariant7() {
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 115)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 38));
    }

    public static boolean isRomVariant8() {
        // The four tests run left to right under ||, so the reflective query at the end runs only
        // when none of the three name comparisons matched.
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 131)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 214)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 132)) || !TextUtils.isEmpty(queryValue(HexDecryptUtils.decrypt(new byte[]{}, 165), ""));
    }

    public static boolean isRomVariant9() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 229)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 108));
    }

    public static boolean isManufacturerPrefixRom() {
        String str = Build.MANUFACTURER;
        // A null or empty manufacturer returns false here, before toLowerCase could throw on null.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The name is lowercased before each test; contains accepts the constant anywhere in it,
        // startsWith only as a prefix.
        return str.toLowerCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 133)) || str.toLowerCase().startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 13));
    }

    public static boolean isRomVariant10() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 14)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 212)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 114));
    }

    public static boolean isRomVariant11() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 167)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 217));
    }
}
