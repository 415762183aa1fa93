/*
 * Writes formatted messages to Android's log, gated by a static enabled flag and a minimum
 * priority compared against Android's Log priority constants. Every logging method builds its text
 * through formatMessage, which expands String[] arguments with joinArray.
 */
package com.vivo.mobilead.antifraud.log;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class LogUtils {

    /**
     * Starts false, so every logging method except errorAlways writes nothing until it is set.
     */
    private static boolean enabled;

    /**
     * With the default WARN (5), debug (3) and info (4) are dropped while warn (5) and error (6)
     * pass.
     */
    private static int level = Log.WARN;

    /**
     * Computed once at class initialization; the logging methods here take their tag as a
     * parameter instead.
     */
    public static String logTag = TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 90));

    // Expands String[] arguments, formats the message and prefixes it with the current thread id.
    private static String formatMessage(String format, Object... args) {
        // Replaces entries in the varargs array itself, so an explicitly passed Object[] changes
        // for the caller; without this, String.format would print a String[] as its type-and-hash
        // form.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinArray((String[]) args[i]);
            }
        }
        String msg = String.format(format, args);
        return new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 191)).append(Thread.currentThread().getId()).append(HexDecryptUtils.decrypt(new byte[]{}, 97)).append(msg).toString();
    }

    // Joins the elements between a prefix and a suffix, separated by a delimiter.
    private static String joinArray(String[] array) {
        if (array.length == 0) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 75);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 209)).append(array[0]);
        // Starting at index 1 puts the delimiter only between elements: three elements get two
        // delimiters.
        for (int i = 1; i < array.length; i++) {
            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 50)).append(array[i]);
        }
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 211));
        return builder.toString();
    }

    private static void setLevel(int level2) {
        level = level2;
    }

    public static void debug(String tag, String format, Object... args) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(tag, formatMessage(format, args));
        }
    }

    /**
     * Depends only on enabled, not on level.
     */
    public static void printError(Throwable e) {
        if (enabled)
            e.printStackTrace();
    }

    private static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void warn(String tag, String format, Object... args) {
        if (enabled && level <= Log.WARN) {
            Log.w(tag, formatMessage(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (enabled && level <= Log.ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (enabled && level <= Log.INFO) {
            Log.i(tag, formatMessage(format, args));
        }
    }

    private static void verbose(String tag, String format, Object... args) {
        if (enabled && level <= Log.VERBOSE) {
            Log.v(tag, formatMessage(format, args));
        }
    }

    /**
     * Skips the enabled check, so it logs even while logging is disabled, as long as level is at
     * most ERROR.
     */
    private static void errorAlways(String tag, String format, Object... args) {
        if (level <= Log.ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

}
