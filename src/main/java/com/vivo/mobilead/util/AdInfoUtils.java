package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSetting;
import com.yysg.bbgjj.vivo.R;

/**
 * What the ad views show of an ad: its image, title and button text.
 */
public class AdInfoUtils {

    /** Whether the ad's label shows the app's download count instead of the plain ad label. */
    public static boolean useDownloadCount(AdSetting setting) {
        return setting != null && !TextUtils.isEmpty(setting.getDownloadCountLabel());
    }

    /** The icon of the ad, else its first picture. */
    public static String getImageUrl(AdModel adModel) {
        if (!TextUtils.isEmpty(adModel.getIconUrl())) {
            return adModel.getIconUrl();
        }
        if (adModel.getAdMaterial() != null && !adModel.getAdMaterial().getImageUrls().isEmpty()) {
            return adModel.getAdMaterial().getImageUrls().get(0);
        }
        return adModel.getImageUrl();
    }

    /** The app's name for an app ad, else the ad's title. */
    public static String getTitle(AdModel adModel) {
        AdDetail detail = adModel.getAdDetail();
        if (adModel.isAppAd() && detail != null && !TextUtils.isEmpty(detail.getAppName())) {
            return detail.getAppName();
        }
        if (adModel.getAdMaterial() != null && !TextUtils.isEmpty(adModel.getAdMaterial().getTitle())) {
            return adModel.getAdMaterial().getTitle();
        }
        return adModel.getTitle();
    }

    /** "Open" for an installed app, "Install" for another app ad, "View" for any other ad. */
    public static String getButtonText(Context context, AdModel adModel) {
        if (!adModel.isAppAd()) {
            return context.getString(R.string.mobilead_button_view);
        }
        AdDetail detail = adModel.getAdDetail();
        if (detail != null && PackageUtils.isInstalled(context, detail.getPackageName())) {
            return context.getString(R.string.mobilead_button_open);
        }
        return context.getString(R.string.mobilead_button_install);
    }

    /** Whether the ad shows an end card: its settings say when (a share of the video) to show it. */
    public static boolean hasEndCard(AdModel adModel) {
        return adModel.getAdSetting() != null && adModel.getAdSetting().getEndCardPercent() > 0;
    }

    /** The download button's text of an H5 page: the same as the ad's button. */
    public static String getDownloadText(Context context, AdModel adModel) {
        return getButtonText(context, adModel);
    }

    /** How a click on the ad is reported: 2 for an app ad, 1 for any other ad. */
    public static int getReportType(Context context, AdModel adModel) {
        return adModel.isAppAd() ? 2 : 1;
    }
}
