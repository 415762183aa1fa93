package com.vivo.mobilead.util;

import android.graphics.Color;

public class ColorUtils {

    /** The colour of a "#RRGGBB" or "#AARRGGBB" text; transparent when the text is no colour. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
