/*
 * Reads typed properties by reflection on a class that is loaded by name once, in the static
 * initializer. Each getter looks up its Method on first use and caches it in its own static field,
 * then invokes it with a null receiver as a static call. Any failure is swallowed, including a
 * missing class, a missing method or a bad cast. The caller then gets its default back, or an
 * empty string from getProperty, so no exception ever reaches the caller.
 */
package com.vivo.httpdns.device;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    /**
     * Stays null if the class cannot be loaded. Every later getMethod call then throws, and each
     * getter falls back to its default.
     */
    private static Class<?> systemClass = null;
    private static Method singleArgMethod = null;
    private static Method stringMethod = null;
    private static Method intMethod = null;
    private static Method longMethod = null;
    private static Method booleanMethod = null;
    /**
     * Both names are resolved once at class load, but no method in this class reads them.
     */
    private static final String primaryName;
    private static final String secondaryName;

    static {
        try {
            systemClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 245));
        } catch (Throwable ignored) {

        }
        primaryName = Base64DecryptUtils.decrypt(new byte[]{}, 49);
        secondaryName = Base64DecryptUtils.decrypt(new byte[]{}, 20);
    }

    public static String getProperty(String key) {
        String value;
        try {
            // The lazy caching is not synchronized, so two threads may both perform the lookup
            // before one stores the result.
            if (singleArgMethod == null) {
                singleArgMethod = systemClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 42), String.class);
            }
            // The receiver is null because the invoked method is static. A failure yields ""
            // rather than null.
            value = (String)singleArgMethod.invoke(null, key);
        } catch (Throwable ignored) {
            value = "";
        }
        return value;
    }

    public static String getPropertyOrDefault(String key, String defaultValue) {
        String value;
        try {
            if (stringMethod == null) {
                stringMethod = systemClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 137), String.class, String.class);
            }
            value = (String)stringMethod.invoke(null, key, defaultValue);
        } catch (Throwable ignored) {
            value = defaultValue;
        }
        return value;
    }

    public static int getIntProperty(String key, int defaultValue) {
        int value;
        try {
            if (intMethod == null) {
                intMethod = systemClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 155), String.class, int.class);
            }
            // The boxed Integer result is cast and unboxed. Any failure returns the caller's
            // default, for example 5 when called with 5.
            value = (Integer)intMethod.invoke(null, key, defaultValue);
        } catch (Throwable ignored) {
            value = defaultValue;
        }
        return value;
    }

    public static long getLongProperty(String key, long defaultValue) {
        long value;
        try {
            if (longMethod == null) {
                longMethod = systemClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 42), String.class, long.class);
            }
            // Same pattern for long values, with its own cached Method kept separate from the
            // single-argument string getter.
            value = (Long)longMethod.invoke(null, key, defaultValue);
        } catch (Throwable ignored) {
            value = defaultValue;
        }
        return value;
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        boolean value;
        try {
            if (booleanMethod == null) {
                booleanMethod = systemClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 252), String.class, boolean.class);
            }
            // A null result would fail when unboxed, but that failure is caught too and maps to
            // defaultValue.
            value = (Boolean)booleanMethod.invoke(null, key, defaultValue);
        } catch (Throwable ignored) {
            value = defaultValue;
        }
        return value;
    }
}
