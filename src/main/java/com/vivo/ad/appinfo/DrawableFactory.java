package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Backgrounds of the ad views, built in code.
 */
public class DrawableFactory {

    /** A rectangle of the colour with corners of radiusDp. */
    public static Drawable createRoundRectDrawable(Context context, int radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(ColorUtils.parseColor(color));
        drawable.setCornerRadius(DensityUtils.dp2px(context, radiusDp));
        return drawable;
    }

    public static Drawable createRoundedDrawable(Context context, int radiusDp, String color) {
        return createRoundRectDrawable(context, radiusDp, color);
    }
}
