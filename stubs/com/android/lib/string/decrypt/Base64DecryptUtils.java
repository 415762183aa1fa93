/*
 * Stand-in for the string-hiding library's Base64DecryptUtils (outside code, not in this repo).
 * It decodes nothing: it returns the bytes it is given as text ("" for an empty array), never null.
 */
package com.android.lib.string.decrypt;

import java.nio.charset.StandardCharsets;

public class Base64DecryptUtils {
    public static String decrypt(byte[] bytes, int key) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
