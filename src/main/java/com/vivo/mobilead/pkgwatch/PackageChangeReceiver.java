/*
 * Receives the package broadcasts registered by ActivityTracker and, when the action matches,
 * passes the package name from the intent's data to ActivityTracker.onPackageChanged.
 */
package com.vivo.mobilead.pkgwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 255))) {
            if (intent.getData() != null) {
                // For a package URI, the scheme-specific part is the package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                ActivityTracker.getInstance().onPackageChanged(packageName);
            }
        }
    }
}
