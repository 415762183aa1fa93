/*
 * Classifies the active network by its transport capabilities. The availability helpers all reduce
 * to whether that code is nonzero.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The device's network: 100 for Wi-Fi, 1 for mobile data, 0 for none.
 */
public class NetworkUtil {

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a network without capabilities both lead to 0.
        NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (caps == null) {
            return 0;
        }
        // Wi-Fi is checked first, so a network reporting both Wi-Fi and cellular counts as 100.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 100;
        }
        // Other transports, such as Ethernet, give 0.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 1 : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }

    public static boolean isNoNetwork(Context context) {
        return getNetworkType(context) == 0;
    }

    public static boolean isNetworkUnavailable(Context context) {
        return isNoNetwork(context);
    }
}
