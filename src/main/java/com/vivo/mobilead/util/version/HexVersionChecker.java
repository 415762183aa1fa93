/*
 * Reports whether AdListener.getSdkVersion exactly equals a built-in expected version string.
 */
package com.vivo.mobilead.util.version;

import thirdparty.adsdk.core.base.api.listener.AdListener;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class HexVersionChecker {

    /**
     * Checks whether the linked SDK reports the expected version.
     */
    public static boolean matchesSdkVersion() {
        String currentVersion = AdListener.getSdkVersion();
        String targetVersion = HexDecryptUtils.decrypt(new byte[]{}, 98);

        // A null reported version gives false rather than an exception, since equals is called on
        // the expected value.
        return targetVersion.equals(currentVersion);
    }
}
