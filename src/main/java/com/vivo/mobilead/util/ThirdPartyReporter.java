package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.mobilead.model.ApiConstants;

/**
 * The advertiser's own tracking links of an ad (show, click, video start and end); written to the ad reports.
 */
public class ThirdPartyReporter {

    public static void report(AdModel adModel, ApiConstants.BackUrlType type, String sourceAppend) {
        ReportUtil.send("thirdParty", adModel, type, sourceAppend);
    }

    public static void report(AdModel adModel, ApiConstants.BackUrlType type, int left, int top, int right, int bottom, String sourceAppend) {
        ReportUtil.send("thirdParty", adModel, type, left, top, right, bottom, sourceAppend);
    }

    public static void report(AdModel adModel, ApiConstants.BackUrlType type, int rawX, int rawY, int x, int y,
                              int downX, int downY, int upX, int upY, AdSettings adSettings, String sourceAppend, int clickSource) {
        ReportUtil.send("thirdParty", adModel, type, rawX, rawY, x, y, sourceAppend, clickSource);
    }
}
