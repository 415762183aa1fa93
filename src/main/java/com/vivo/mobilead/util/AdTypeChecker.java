package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

public class AdTypeChecker {

    /** Whether a tap anywhere on the ad counts, not only on its button. */
    public static boolean isWholeAreaClickable(AdModel adModel) {
        return adModel != null && adModel.isWholeAreaClickable();
    }
}
