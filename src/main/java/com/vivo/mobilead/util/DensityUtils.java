/*
 * Converts between dp and px using the context's display density, rounding to the nearest pixel.
 * The dip* and margin methods all return the same value as dp2px.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * dp/px conversion and the screen's orientation.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values. For example, 10 dp at density
        // 2.75 is 27.5, plus 0.5 is 28.0, which casts to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPxSize(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxMargin(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, int px) {
        // For example, 100 px at density 3 is 33.33, plus 0.5 is 33.83, which casts to 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The Configuration.ORIENTATION_* of the screen. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** 1 in landscape, 0 in portrait. */
    public static int getScreenOrientation(Context context) {
        // Any orientation other than landscape, including an undefined one, gives 0.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }
}
