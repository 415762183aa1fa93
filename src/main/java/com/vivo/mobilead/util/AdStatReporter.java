package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/**
 * A statistics event of an ad; written to the ad reports.
 */
public class AdStatReporter {

    public static void report(AdModel adModel, String event, String value) {
        ReportUtil.send("stat", adModel, event, value);
    }
}
