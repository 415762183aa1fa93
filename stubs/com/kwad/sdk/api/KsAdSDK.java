/*
 * Stand-in for another ad SDK that an app may link beside this one (outside code). It is the SDK as the version
 * probe finds it: the version comes from the setting "ks.sdk.version", absent (null) when it is not set.
 */
package com.kwad.sdk.api;

public class KsAdSDK {
    public static String getSDKVersion() {
        return System.getProperty("ks.sdk.version");
    }
}
