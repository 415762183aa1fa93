package com.vivo.mobilead.nnative;

/**
 * Counts the native ads shown since the app started.
 */
public class NativeAdManager {
    private static int shownCount;

    public static synchronized void onAdShown() {
        shownCount++;
    }
}
