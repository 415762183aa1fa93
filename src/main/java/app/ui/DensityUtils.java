package app.ui;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtils {

    public static int toPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
