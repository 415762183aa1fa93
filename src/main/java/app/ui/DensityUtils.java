/*
 * Converts between dp and pixels using the display density, rounding to nearest by adding 0.5
 * before the int cast; dpToPx and dipToPx delegate to dp2px.
 */
package app.ui;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtils {

    public static int toPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int pxToDp(Context context, int px) {
        // Example: 5 px at density 2 gives 2.5 + 0.5 = 3.0, cast to 3.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
