/*
 * Stand-in for the device helper of the maker's shell package (outside code, not in this repo): the screen
 * size in pixels from the display metrics it is given, and the screen width of a context.
 */
package com.sztz.agh.xxy.wqe;

import android.content.Context;
import android.util.DisplayMetrics;

import app.util.IntPair;

public class DeviceUtil {
    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    public static IntPair getScreenSize(DisplayMetrics metrics) {
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
