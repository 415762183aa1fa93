/*
 * Stand-in for the app shell's boot helper (outside code, not in this repo). Its native library is not
 * part of this build, so the check reports it absent.
 */
package com.android.boot;

public class LibUtil {
    public static class a {
        public static boolean azvc() {
            return false;
        }
    }
}
