/*
 * Stand-in for Umeng's crash SDK helper (UMCrashUtils; outside SDK, not served by a registry):
 * splitByByte cuts a text to at most the given number of UTF-8 bytes, never inside a character.
 */
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public class UMCrashUtils {

    public static String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            int size = text.substring(end, next).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + size > maxBytes) {
                break;
            }
            bytes += size;
            end = next;
        }
        return text.substring(0, end);
    }
}
