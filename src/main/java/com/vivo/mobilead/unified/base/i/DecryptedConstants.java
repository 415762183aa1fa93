/*
 * Turns int seeds and int keys into values built from strings returned by HexDecryptUtils and
 * Base64DecryptUtils. The five parse methods put a fixed returned string in front of the seed's
 * decimal digits and parse the result, falling back to the seed. The two lookup methods share a
 * static SparseArray that is filled on a lookup made while it is empty, and then answer from it.
 */
package com.vivo.mobilead.unified.base.i;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DecryptedConstants {

    /**
     * Shared by both lookup methods; a size of zero is the only sign that populateCache has not
     * yet run.
     */
    private static SparseArray<String> cache = new SparseArray<>();

    /**
     * Parses the returned string followed by the seed's digits, so the seed becomes the low-order
     * digits. Text that is not a valid int, including one past int range, makes parseInt throw,
     * and the seed comes back unchanged. The other parse methods follow the same steps with a
     * different source and argument.
     */
    public static int parseHexInt(int seed) {
        try {
            return Integer.parseInt(HexDecryptUtils.decrypt(new byte[]{}, 225) + seed);
        } catch (Exception e) {
            return seed;
        }
    }

    public static int parseBase64Int(int seed) {
        try {
            return Integer.parseInt(Base64DecryptUtils.decrypt(new byte[]{}, 224) + seed);
        } catch (Exception e) {
            return seed;
        }
    }

    public static int parseHexIntOffset(int seed) {
        try {
            return Integer.parseInt(HexDecryptUtils.decrypt(new byte[]{}, 117) + seed);
        } catch (Exception e) {
            return seed;
        }
    }

    public static int parseBase64IntOffset(int seed) {
        try {
            return Integer.parseInt(Base64DecryptUtils.decrypt(new byte[]{}, 94) + seed);
        } catch (Exception e) {
            return seed;
        }
    }

    public static int parseHexIntShort(int seed) {
        try {
            return Integer.parseInt(HexDecryptUtils.decrypt(new byte[]{}, 146) + seed);
        } catch (Exception e) {
            return seed;
        }
    }

    /**
     * A key with no entry and a key stored with an empty string both give defaultValue.
     */
    public static String getStringOrDefault(int key, String defaultValue) {
        if (cache.size() == 0) {
            populateCache();
        }
        String value = cache.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Unlike getStringOrDefault, a missing or empty entry gives another fixed returned string
     * instead of a caller-supplied default.
     */
    public static String getString(final int key) {
        if (cache.size() == 0) {
            populateCache();
        }
        String value = cache.get(key);
        if (TextUtils.isEmpty(value)) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 33);
        }
        return value;
    }

    private static void populateCache() {
        cache.put(2, Base64DecryptUtils.decrypt(new byte[]{}, 4));
        cache.put(4, HexDecryptUtils.decrypt(new byte[]{}, 39));
        cache.put(5, HexDecryptUtils.decrypt(new byte[]{}, 189));
        cache.put(20001, HexDecryptUtils.decrypt(new byte[]{}, 34));
        cache.put(20002, Base64DecryptUtils.decrypt(new byte[]{}, 164));
        cache.put(20003, Base64DecryptUtils.decrypt(new byte[]{}, 241));
        cache.put(20005, Base64DecryptUtils.decrypt(new byte[]{}, 226));
        cache.put(20006, HexDecryptUtils.decrypt(new byte[]{}, 242));
        cache.put(20007, Base64DecryptUtils.decrypt(new byte[]{}, 62));
    }
}
