/*
 * Collects lookups that feed reports and click handling. The device and network lookups read the
 * context held by AppContextHolder and fall back to phone (1) and no network (0) when it is
 * absent. The landing-page path picks a URL, opens it, then reports whether it opened.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.model.BackUrlInfo;

public class CommonUtils {

    /** 上报里用的广告类型名 */
    public static String getAdTypeName(int adType) {
        // Unknown types fall through to their number as text, so 7 becomes "7" and the name is
        // never null.
        switch (adType) {
            case 1:
                return "splash";
            case 2:
                return "banner";
            case 3:
                return "interstitial";
            case 4:
                return "native";
            case 5:
                return "rewardVideo";
            default:
                return String.valueOf(adType);
        }
    }

    /** 1 手机, 2 平板(最短边不小于600dp) */
    public static int getDeviceType() {
        Context context = AppContextHolder.getInstance().getContext();
        // smallestScreenWidthDp does not change with rotation, so a tablet gives 2 in both
        // landscape and portrait.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 2 : 1;
    }

    public static int getNetType() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? 0 : NetworkUtil.getNetworkType(context);
    }

    /** Bit number index (1 for the lowest) of value. */
    public static int getBit(int value, int index) {
        // Example: value 6 (binary 110) with index 2 shifts right by 1 to binary 11 and masks to
        // 1. Index 3 also gives 1, and index 1 gives 0.
        return (value >> (index - 1)) & 1;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }

    /** Opens the ad's landing page (its end page, else its H5 page) and reports it. */
    public static boolean openLandingPage(Context context, AdModel adModel, boolean fromDialog, boolean autoDownload,
                                          BackUrlInfo backUrlInfo, String sourceAppend, int x, int clickScene,
                                          int requestType, boolean played, String reason, int position, boolean skipped) {
        // The end page wins when it is non-empty; otherwise the H5 URL is used. When both are
        // empty, the method returns false without sending a report.
        String url = TextUtils.isEmpty(adModel.getEndPageUrl()) ? adModel.getH5Url() : adModel.getEndPageUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The report carries whether startView succeeded, so a failed open is still recorded
        // before false is returned.
        boolean opened = AdClickUtils.startView(context, url);
        ReportUtil.send("landingPage", adModel, opened, sourceAppend, played, reason, position, skipped);
        return opened;
    }

    public static boolean openLandingPage(Context context, AdModel adModel, boolean fromDialog, boolean autoDownload,
                                          BackUrlInfo backUrlInfo, String sourceAppend, int x, int clickScene,
                                          int requestType, boolean played, String reason, int position, boolean skipped, int type) {
        // The extra type argument is not passed on, so the result matches the shorter overload.
        return openLandingPage(context, adModel, fromDialog, autoDownload, backUrlInfo, sourceAppend, x, clickScene,
                requestType, played, reason, position, skipped);
    }
}
