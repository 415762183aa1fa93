package com.vivo.mobilead.util;

/**
 * The SDK's media settings.
 */
public class n0 {
    private static final n0 INSTANCE = new n0();
    private volatile boolean externalVideoCache;

    public static n0 a() {
        return INSTANCE;
    }

    /** Whether videos are cached on external storage; off until the SDK's config turns it on. */
    public boolean y() {
        return externalVideoCache;
    }
}
