package com.vivo.mobilead.util;

/**
 * The SDK's media settings.
 */
public class MediaSettings {
    private static final MediaSettings INSTANCE = new MediaSettings();
    private volatile boolean externalVideoCache;

    public static MediaSettings getInstance() {
        return INSTANCE;
    }

    /** Whether videos are cached on external storage; off until the SDK's config turns it on. */
    public boolean isExternalVideoCache() {
        return externalVideoCache;
    }
}
