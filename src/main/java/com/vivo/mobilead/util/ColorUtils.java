package com.vivo.mobilead.util;

import android.graphics.Color;

public class ColorUtils {

    /** The colour of a "#RRGGBB" or "#AARRGGBB" text. */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
