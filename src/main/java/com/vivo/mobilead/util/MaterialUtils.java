package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

public class MaterialUtils {

    /** The kind of the ad's video: the type of its first media entry, 0 when it has none. */
    public static int getVideoType(AdModel adModel) {
        if (adModel.getAdSetting() == null || adModel.getAdSetting().getMediaList().isEmpty()) {
            return 0;
        }
        return adModel.getAdSetting().getMediaList().get(0).getType();
    }
}
