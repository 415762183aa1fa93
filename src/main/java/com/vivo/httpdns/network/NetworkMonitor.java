/*
 * Watches connectivity and tells a listener when it changes, refreshing the state held by
 * NetworkStateUtils before each notification. On API 23 and up it registers a
 * ConnectivityManager.NetworkCallback; below that, a BroadcastReceiver. registerListener also
 * refreshes the state once before registering. Each instance registers one mechanism at most once.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.device.NetworkStateUtils;
import com.vivo.httpdns.log.Logger;

public class NetworkMonitor {
    private static final String LOG_TAG_NETWORK_MONITOR = null;

    /**
     * Used below API 23; once assigned, later registerListener calls skip registration.
     */
    private BroadcastReceiver receiver;
    /**
     * Used from API 23; once assigned, later registerListener calls skip registration.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    public Context context;

    public NetworkMonitor(Context appContext) {
        context = appContext;
    }

    /**
     * Returns true only when registration ran without throwing; if a callback or receiver already
     * exists it returns false, and the new listener is not added.
     */
    public boolean registerListener(final NetworkChangeListener listener) {
        boolean isRegisteOk = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (networkCallback == null) {
                try {
                    networkCallback = new ConnectivityManager.NetworkCallback() {

                        @Override
                        public void onAvailable(Network network) {
                            // Refreshing first means the listener reads the state that matches
                            // this event.
                            NetworkStateUtils.refreshNetworkState(context);
                            listener.onChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkStateUtils.refreshNetworkState(context);
                            listener.onChanged();
                        }
                    };
                    // Initial refresh, so the state is current before any callback arrives.
                    NetworkStateUtils.refreshNetworkState(context);
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[] {}, 207));
                    // From API 24 the callback follows only the system default network; on API 23
                    // it follows networks matching a request built with default settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cm.registerDefaultNetworkCallback(networkCallback);
                    } else {
                        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
                    }
                    isRegisteOk = true;
                } catch (Throwable e) {
                    if (Logger.isLoggable) {
                        Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 82), HexDecryptUtils.decrypt(new byte[] {}, 117), e);
                    }
                    // Only the callback path does this on failure; the receiver path just logs.
                    NetworkStateUtils.markNetworkOther();
                }
            }
        } else {
            if (receiver == null) {
                try {
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Uses the context passed to onReceive, not the monitor's field.
                            NetworkStateUtils.refreshNetworkState(context);
                            listener.onChanged();
                        }
                    };
                    NetworkStateUtils.refreshNetworkState(context);
                    context.registerReceiver(receiver, new IntentFilter(Base64DecryptUtils.decrypt(new byte[] {}, 73)));
                    isRegisteOk = true;
                } catch (Throwable e) {
                    if (Logger.isLoggable) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 38), HexDecryptUtils.decrypt(new byte[] {}, 101), e);
                    }
                }
            }
        }
        return isRegisteOk;
    }


}
