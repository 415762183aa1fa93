/*
 * Reports whether the active network uses Wi-Fi, reading connectivity through the shared
 * anti-fraud context.
 */
package com.vivo.mobilead.antifraud.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isWifiConnected() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing context, connectivity service or capabilities object gives false. A network
        // with several transports counts when Wi-Fi is one of them.
        NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
