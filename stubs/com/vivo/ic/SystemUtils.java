/*
 * Stand-in for the vendor's system helper of its SDKs (outside code, not in this repo): tells whether the device
 * is one of the vendor's phones, from the manufacturer that the system reports.
 */
package com.vivo.ic;

import android.os.Build;

public class SystemUtils {

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The product (model) name that the system reports. */
    public static String getProductName() {
        return Build.MODEL;
    }
}
