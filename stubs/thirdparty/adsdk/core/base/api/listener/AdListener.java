/*
 * Stand-in for another ad SDK that an app may link beside this one (outside code). It is the SDK as the version
 * probe finds it: the version comes from the setting "hex.sdk.version", absent (null) when it is not set.
 */
package thirdparty.adsdk.core.base.api.listener;

public class AdListener {
    public static String getSdkVersion() {
        return System.getProperty("hex.sdk.version");
    }
}
