package com.vivo.mobilead.util.version;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.kwad.sdk.api.KsAdSDK;

/**
 * Checks whether the linked Kuaishou ad SDK reports the expected version.
 */
public class KsVersionChecker {


    public static boolean matchesSdkVersion() {
        String currentVersion = KsAdSDK.getSDKVersion();
        String expectedVersion = Base64DecryptUtils.decrypt(
                new byte[]{},
                30);
        return expectedVersion.equals(currentVersion);
    }
}
