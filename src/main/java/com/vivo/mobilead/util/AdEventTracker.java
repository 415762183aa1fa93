package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ApiConstants;

/**
 * Tracking events of an ad (exposure, clicks) with the touch points; written to the ad reports.
 */
public class AdEventTracker {

    public static void track(AdModel adModel, ApiConstants.EventType eventType, int downX, int downY, int upX, int upY,
                             int rawDownX, int rawDownY, int rawUpX, int rawUpY, String posId, String extraInfo) {
        ReportUtil.send("track", adModel, eventType, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, posId, extraInfo);
    }
}
