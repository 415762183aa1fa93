package com.vivo.mobilead.util;

import android.util.Log;

import com.vivo.ad.model.AdModel;

/**
 * The ad SDK's event reports. The report server is an ad service that is not rebuilt here: each report is
 * written to the log under the tag "ReportUtil", one line with the event and its values.
 */
public class ReportUtil {
    private static final String TAG = "ReportUtil";

    private static void send(String event, AdModel adModel, Object... values) {
        StringBuilder line = new StringBuilder(event).append(' ').append(adModel == null ? "" : adModel.getAdId());
        for (Object value : values) {
            line.append(' ').append(value);
        }
        Log.i(TAG, line.toString());
    }

    public static void reportFeedback(AdModel adModel, String feedbackId, String source) {
        send("feedback", adModel, feedbackId, source);
    }

    public static void reportSpecialFeedback(AdModel adModel, String feedbackId, String source) {
        send("specialFeedback", adModel, feedbackId, source);
    }

    public static void reportComplaintOpen(AdModel adModel, String source) {
        send("complaintOpen", adModel, source);
    }
}
