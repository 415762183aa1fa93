package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;

/**
 * Which layout an ad takes, from what its data holds.
 */
public class AdTypeUtils {

    /** An app ad with its app's details (name, version, developer). */
    public static boolean isAppInfoStyle(AdModel adModel) {
        return adModel != null && adModel.isAppAd() && adModel.getAdDetail() != null;
    }

    /** An ad whose app details carry a download size: shown as a card with brand, size and source. */
    public static boolean isCardMode(AdModel adModel) {
        AdDetail detail = adModel.getAdDetail();
        return detail != null && detail.getSize() > 0;
    }

    public static boolean isDetailAd(AdModel adModel) {
        return adModel.getDetail() != null;
    }

    public static boolean isDownloadAd(AdModel adModel) {
        return adModel.isAppAd() && adModel.getAdDetail() != null && !TextUtils.isEmpty(adModel.getAdDetail().getDownloadUrl());
    }
}
