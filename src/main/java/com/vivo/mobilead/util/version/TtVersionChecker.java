/*
 * Reports whether the version from the TTAdSdk ad manager exactly equals a built-in expected
 * value.
 */
package com.vivo.mobilead.util.version;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Checks whether the linked TTAdSdk reports the expected version.
 */
public class TtVersionChecker {


    public static boolean matchesSdkVersion() {
        String currentVersion = TTAdSdk.getAdManager().getSDKVersion();
        String expectedVersion = HexDecryptUtils.decrypt(new byte[]{}, 225);
        // A null reported version returns false instead of throwing.
        return expectedVersion.equals(currentVersion);
    }

}
