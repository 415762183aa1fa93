/*
 * A centred TextView whose background colour and text size come from setColor and whose label is
 * the ad model's button text.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A small coloured bar with the ad's button text.
 */
public class ColorBarButton extends TextView {

    public ColorBarButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** The bar's colour and its text size in dp. */
    public void setColor(int color, int textSizeDp) {
        // Each call builds a new GradientDrawable with the colour and 2dp corners. The text size
        // is in dp, so the font scale does not change it.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(DensityUtils.dp2px(getContext(), 2));
        setBackground(background);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
    }

    public void setData(AdModel adModel, String adSource) {
        setText(AdInfoUtils.getButtonText(getContext(), adModel));
    }
}
