package com.vivo.unionsdk;

/**
 * Tells the game's own activities from the pages that the SDK hosts itself.
 */
public class ActivityFilter {
    private static final String SDK_PACKAGE = "com.vivo.unionsdk.";

    /** True for an activity of the game, false for one of the SDK's own pages or an unnamed class. */
    public static boolean isAllowed(String className) {
        return className != null && !className.startsWith(SDK_PACKAGE);
    }
}
