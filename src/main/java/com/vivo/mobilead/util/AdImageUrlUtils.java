package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

public class AdImageUrlUtils {

    /** The ad's icon, else its first picture. */
    public static String getIconUrl(AdModel adModel) {
        return AdInfoUtils.getImageUrl(adModel);
    }
}
