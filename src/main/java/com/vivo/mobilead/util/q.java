package com.vivo.mobilead.util;

import android.content.Context;

public class q {

    /** dp to px. */
    public static int b(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
