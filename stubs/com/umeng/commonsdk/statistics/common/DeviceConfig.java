/*
 * Stand-in for Umeng's device info helper (DeviceConfig; outside SDK, not served by a registry): the device id
 * is the system's Android id; apps get no MAC address from Android 6 on, so the MAC is the fixed value the
 * system gives them.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
