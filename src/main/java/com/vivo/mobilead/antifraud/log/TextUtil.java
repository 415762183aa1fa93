/*
 * Offers static string helpers: null-or-empty checks, a time-plus-random tag, and a reversible
 * encoding in which bytes are bit-inverted and written as two hex digits each. toInvertedHex and
 * hexToInvertedString are inverses of each other through hexToBytes, bytesToHex-style formatting
 * and invertBytes, provided both sides use the same default charset.
 */
package com.vivo.mobilead.antifraud.log;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;
import java.util.Random;

public final class TextUtil {
    // Random lowercase ASCII letters of the given length.
    private static String randomLetters(int length) {
        // A length of zero gives an empty string, and a negative length throws
        // NegativeArraySizeException.
        char chars[] = new char[length];
        Random rand = new Random();
        for (int i = 0; i < chars.length; i++) {
            // nextInt(26) yields 0 to 25, so each char falls in 'a' to 'z'.
            chars[i] = (char) ('a' + rand.nextInt(26));
        }
        return new String(chars);
    }

    private static String bytesToHex(byte[] b) {
        StringBuilder buf = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // Masking turns a signed byte into 0 to 255, so the byte -1 becomes 255 and prints as
            // "ff", not "-1".
            int v = aB & 0xff;
            if (v < 16) {
                // Integer.toString gives a single digit for values under 16, so the string from
                // HexDecryptUtils.decrypt is appended before it.
                buf.append(HexDecryptUtils.decrypt(new byte[]{}, 219));
            }
            buf.append(Integer.toString(v, 16));
        }
        return buf.toString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean equals(String str1, String str2) {
        return TextUtils.equals(str1, str2);
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private static String trimOrNull(String str) {
        return str == null ? null : str.trim();
    }

    private static boolean isBlank(String str) {
        // Trims before the check, so "  " counts as blank, and null stays null and also counts as
        // blank.
        return isEmpty(trimOrNull(str));
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    private static boolean isNotBlank(String str) {
        return !isEmpty(trimOrNull(str));
    }

    public static String createUniqueTag() {
        // The result combines the current millisecond time with a random value from 0 to 99999,
        // formatted with a fixed locale so it does not vary with the device default.
        return String.format(Locale.CHINA,
                HexDecryptUtils.decrypt(new byte[]{}, 19),
                System.currentTimeMillis(), new Random().nextInt(100000));
    }

    // Decodes a hex string and flips every bit of the resulting bytes.
    public static String hexToInvertedString(String hexStr) {
        // For example, "9e" decodes to 0x9e, which inverts to 0x61 and gives "a". The bytes are
        // read with the platform default charset.
        return new String(invertBytes(hexToBytes(hexStr)));
    }

    // Hex-encodes the bit-inverted bytes of the string.
    private static String toInvertedHex(String str) {
        byte[] bytes = str.getBytes();
        // With the same example, "a" is 0x61, which inverts to 0x9e and is written as "9e".
        byte[] invertedBytes = invertBytes(bytes);
        StringBuilder buf = new StringBuilder(invertedBytes.length * 2);
        for (byte aB : invertedBytes) {
            int v = aB & 0xff;
            if (v < 16) {
                buf.append(HexDecryptUtils.decrypt(new byte[]{}, 85));
            }
            buf.append(Integer.toString(v, 16));
        }
        return buf.toString();
    }

    private static byte[] hexToBytes(String hexStr) {
        // Expects an even count of hex characters. An odd length makes the last new String(bytes,
        // i, 2) throw, and a non-hex pair throws NumberFormatException.
        byte[] bytes = hexStr.getBytes();
        byte[] numByte = new byte[bytes.length / 2];
        int index = 0;
        for (int i = 0; i < bytes.length; i += 2) {
            String bufferedObject = new String(bytes, i, 2);
            // parseInt returns 0 to 255, and the cast wraps the upper half, so "ff" gives the byte
            // -1.
            numByte[index] = (byte) Integer.parseInt(bufferedObject, 16);
            index++;
        }
        return numByte;
    }

    private static byte[] invertBytes(byte[] bytes) {
        byte[] invertBytes = new byte[bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            byte aByte = bytes[i];
            // ~ works on the byte promoted to int, and the cast keeps the low 8 bits. Applying it
            // twice restores the original byte.
            invertBytes[i] = (byte) ~aByte;
        }
        return invertBytes;
    }

}
