/*
 * Reads screen size, orientation and device facts. The no-argument size methods use the system
 * Resources, so they need no context. The Context overloads read that context's own display
 * metrics.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.vivo.mobilead.manager.AppContextHolder;

/**
 * The screen's size and orientation.
 */
public class DeviceInfoUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortrait(Context context) {
        // A square or undefined orientation counts as not portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** 厂商和机型 */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** 系统给应用的设备ID(ANDROID_ID), 没有上下文时为空串 */
    public static String getDeviceId() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            // Gives an empty string when there is no context; a null ANDROID_ID also becomes an
            // empty string.
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 开机时刻(毫秒) */
    public static long getBootTime() {
        // The current wall-clock time minus the time since boot, which includes deep sleep, gives
        // the wall-clock moment of boot. The value moves if the system clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
