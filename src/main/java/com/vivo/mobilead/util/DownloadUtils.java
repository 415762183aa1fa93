package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/**
 * Whether a click starts an app ad's download at once.
 */
public class DownloadUtils {

    /** A tap on the retain dialog downloads a directly downloaded app. */
    public static boolean isAutoDownloadOnTap(AdModel adModel) {
        return AdDownloadUtils.isDirectDownload(adModel);
    }

    /** A tap on the ad's area downloads a directly downloaded app. */
    public static boolean isAutoDownloadOnArea(AdModel adModel) {
        return AdDownloadUtils.isDirectDownload(adModel);
    }
}
