/*
 * Supplies device state for request parameters from one lazily created instance bound to the
 * application context. Screen metrics and orientation are read from that context's resources on
 * every call. Model and release come from Build, and the identifier comes from IdentifierManager.
 * Battery level and charging state come from the sticky battery broadcast.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.vivo.mobilead.manager.IdentifierManager;

import java.util.Locale;

/**
 * 请求参数里的设备状态: 屏幕, 机型, 系统, 电量, 语言, 标识
 */
public class DeviceStateProvider {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DeviceStateProvider instance;
    private final Context context;

    private DeviceStateProvider(Context context) {
        // Keeping the application context avoids holding on to an activity. Once the instance
        // exists, the context passed on later calls is ignored.
        this.context = context.getApplicationContext();
    }

    public static DeviceStateProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceStateProvider.class) {
                if (instance == null) {
                    instance = new DeviceStateProvider(context);
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getScreenDensity() {
        return metrics().density;
    }

    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getIdentifier() {
        return IdentifierManager.getInstance().getIdentifier();
    }

    /** 1 已取到标识, 0 没有 */
    public int getIdentifierState() {
        // A null or empty identifier counts as not obtained.
        return TextUtils.isEmpty(getIdentifier()) ? 0 : 1;
    }

    public String getDeviceId() {
        return DeviceInfoUtils.getDeviceId();
    }

    private Intent batteryIntent() {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns the last
        // battery intent without registering anything, so nothing needs to be unregistered. The
        // result is null when no such broadcast exists.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** 电量百分比, 未知时 -1 */
    public int getBatteryLevel() {
        Intent battery = batteryIntent();
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // For example, level 45 on scale 50 gives 45 * 100 / 50 = 90. A missing level or a
        // non-positive scale gives -1 instead of dividing by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** 1 充电中, 0 未充电 */
    public int getChargingState() {
        Intent battery = batteryIntent();
        // EXTRA_PLUGGED is 0 on battery and a nonzero plug type otherwise, so any power source
        // counts as charging.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 ? 1 : 0;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
