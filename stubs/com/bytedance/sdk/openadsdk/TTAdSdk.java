/*
 * Stand-in for another ad SDK that an app may link beside this one (outside code). It is the SDK as the version
 * probe finds it: the version comes from the setting "tt.sdk.version", absent (null) when it is not set.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static class TTAdManager {
        public String getSDKVersion() {
            return System.getProperty("tt.sdk.version");
        }
    }
}
