/*
 * Reports connectivity through an instance held by InstanceRegistry. getOfflineState takes the
 * application context from SdkManager, asks ConnectivityManager for the active network and turns
 * its connected state into the offline flag.
 */
package app.sdk.core.runtime.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.registry.InstanceRegistry;
import app.lifecycle.bootstrap.SdkManager;

// Whether the device is offline: 0 when a network is connected, 1 otherwise.
public class DeviceState extends InstanceRegistry {

    public static DeviceState getInstance() {
        return (DeviceState) InstanceRegistry.getInstance(DeviceState.class);
    }

    public int getOfflineState() {
        Context context = SdkManager.getSharedInstance().getApplication();
        // A null context, a missing service or no active network all fall through to 1, so callers
        // get offline instead of an exception.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 0 : 1;
    }
}
