/*
 * Stand-in for the hooks of the platform's dynamic client, the host program that can load this SDK as a
 * plug-in. That host is not in this repo: the stand-in reports it absent (not available, not standalone,
 * version 0), so the SDK runs as the app's own embedded copy.
 */
package com.vivo.unionsdk.dynamic.client.internal;

public class DynamicClient {
    private static final DynamicClient instance = new DynamicClient();

    public static DynamicClient getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isStandalone() {
        return false;
    }

    public int getVersion() {
        return 0;
    }
}
