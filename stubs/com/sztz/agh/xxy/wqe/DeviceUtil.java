/*
 * Stand-in for the device helper of the maker's shell package (outside code, not in this repo): the screen
 * size in pixels from the display metrics it is given.
 */
package com.sztz.agh.xxy.wqe;

import android.util.DisplayMetrics;

import app.util.IntPair;

public class DeviceUtil {
    public static IntPair getScreenSize(DisplayMetrics metrics) {
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
