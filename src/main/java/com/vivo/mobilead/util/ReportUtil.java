/*
 * Records ad events as single log lines under the tag "ReportUtil". All methods but the
 * seven-argument report go through send (reportShowByMode via reportShow). send writes the event
 * word, the ad's id and then each value, all separated by spaces. Several overloads share an event
 * word, such as "click", "event", "action" or "close". Lines from those overloads can only be told
 * apart by the number and kind of values that follow.
 */
package com.vivo.mobilead.util;

import android.util.Log;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;

/**
 * The ad SDK's event reports. The report server is an ad service that is not rebuilt here: each report is
 * written to the log under the tag "ReportUtil", one line with the event and its values.
 */
public class ReportUtil {
    private static final String TAG = "ReportUtil";

    static void send(String event, AdModel adModel, Object... values) {
        // A null ad leaves the id field empty, so the line starts with the event and two spaces,
        // e.g. "event  banner ...".
        StringBuilder line = new StringBuilder(event).append(' ').append(adModel == null ? "" : adModel.getAdId());
        for (Object value : values) {
            // append(Object) writes null as "null" and writes numbers and booleans in their string
            // form, e.g. a double 0.5 as "0.5".
            line.append(' ').append(value);
        }
        Log.i(TAG, line.toString());
    }

    public static void reportEvent(String adType, String eventType, String extra, String data) {
        // Has no AdModel, so the id field stays empty and the four strings follow in order.
        send("event", null, adType, eventType, extra, data);
    }

    public static void report(String tag, String source, String category, String detail) {
        // Like reportEvent above, the id field is empty and the four strings follow under the word
        // "report".
        send("report", null, tag, source, category, detail);
    }

    public static void reportResume(AdModel adModel, int position, String deviceInfo) {
        send("downloadResume", adModel, position, deviceInfo);
    }

    public static void reportInstall(AdModel adModel) {
        send("install", adModel);
    }

    public static void reportInstallResult(AdModel adModel, int result) {
        send("installResult", adModel, result);
    }

    public static void reportClick(AdModel adModel, int position, int type, String deviceInfo) {
        send("downloadClick", adModel, position, type, deviceInfo);
    }

    public static void reportDownloadEvent(AdModel adModel, int event, int type, String deviceInfo) {
        send("download", adModel, event, type, deviceInfo);
    }

    public static void reportDownloadFailed(AdModel adModel, String deviceInfo) {
        send("downloadFailed", adModel, deviceInfo);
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

    public static void reportClick(AdModel adModel, String adId) {
        // Shares the "click" word with the seven-value click overload below, but writes only one
        // value after the id.
        send("click", adModel, adId);
    }

    public static void reportDismiss(AdModel adModel, String reportTag, double rotateX, double rotateY, double value) {
        // The three doubles print in Java's default form, e.g. 12.0 rather than 12.
        send("dismiss", adModel, reportTag, rotateX, rotateY, value);
    }

    public static void reportWebError(AdModel adModel, String posId, int type) {
        send("webError", adModel, posId, type);
    }

    public static void reportEvent(AdModel adModel, String posId, int value) {
        send("event", adModel, posId, value);
    }

    public static void reportEvent(AdModel adModel, String eventType, String data) {
        send("event", adModel, eventType, data);
    }

    public static void reportAction(AdModel adModel, int result, int code, String message, String posId, int x, int y, String adId) {
        // Shares the "action" word with the next overload; this one writes seven values after the
        // id.
        send("action", adModel, result, code, message, posId, x, y, adId);
    }

    public static void reportAction(AdModel adModel, int reportType, AdItem adItem, String resultCode, boolean auto, String scene) {
        // adItem must not be null; only its raw screen coordinates are logged, followed by the
        // result code, the auto flag and the scene.
        send("action", adModel, reportType, adItem.rawX, adItem.rawY, resultCode, auto, scene);
    }

    public static void report(String event, String source, String adId, String requestId, String adSource, int eventId, boolean bidding) {
        // Bypasses send, so the order differs: event, ad id, then source. Null strings print as
        // "null" through concatenation.
        Log.i(TAG, event + " " + adId + " " + source + " " + requestId + " " + adSource + " " + eventId + " " + bidding);
    }

    public static void reportEvent(AdModel adModel, String event, String sourceAppend, String extra) {
        // The caller supplies the event word, so this overload can write a line under any event
        // name.
        send(event, adModel, sourceAppend, extra);
    }

    public static void reportClick(AdModel adModel, AdItem adItem, String clickUrl, String adType, String actionUrl, int position, String reportSource) {
        // adItem must not be null. Its raw screen coordinates come first, then its view-relative
        // ones, then the URLs, type, position and source.
        send("click", adModel, adItem.rawX, adItem.rawY, adItem.x, adItem.y, clickUrl, adType, actionUrl, position, reportSource);
    }

    public static void reportAdClick(AdModel adModel, int result, AdItem adItem, String adType, boolean dialogOpen, String actionUrl, int actionType) {
        // adItem must not be null. Only its raw coordinates are logged, placed between the result
        // and the ad type.
        send("adClick", adModel, result, adItem.rawX, adItem.rawY, adType, dialogOpen, actionUrl, actionType);
    }

    public static void reportShowAttempt(AdModel adModel, String sourceAppend, String placementId, String adType, int mode, String reportSource) {
        send("showAttempt", adModel, sourceAppend, placementId, adType, mode, reportSource);
    }

    public static void reportShow(AdModel adModel, String sourceAppend, String placementId, String adType, int mode, String reportSource, int playMode) {
        send("show", adModel, sourceAppend, placementId, adType, mode, reportSource, playMode);
    }

    public static void reportShowByMode(AdModel adModel, String sourceAppend, String placementId, String adType, int mode, String reportSource, int playMode) {
        // Writes the same "show" line as reportShow with the same values.
        reportShow(adModel, sourceAppend, placementId, adType, mode, reportSource, playMode);
    }

    public static void reportDialogShow(AdModel adModel, String sourceAppend) {
        send("dialogShow", adModel, sourceAppend);
    }

    public static void reportInteraction(AdModel adModel, String sourceAppend, double minX, double minY, double maxX) {
        send("interaction", adModel, sourceAppend, minX, minY, maxX);
    }

    public static void reportClose(AdModel adModel, String sourceAppend, String placementId, int result, int position, int reason) {
        // The shorter close line has six values after the id.
        send("close", adModel, sourceAppend, placementId, result, position, reason);
    }

    public static void reportClose(AdModel adModel, String sourceAppend, String placementId, int result, int position, int reason,
                                   String detail, int code, String extra) {
        // Appends detail, code and extra after the six values of the shorter overload, giving nine
        // values.
        send("close", adModel, sourceAppend, placementId, result, position, reason, detail, code, extra);
    }

    public static void reportEndCardClose(AdModel adModel, String sourceAppend) {
        send("endCardClose", adModel, sourceAppend);
    }

    public static void reportVideoStart(AdModel adModel, String sourceAppend, String placementId, String adType) {
        send("videoStart", adModel, sourceAppend, placementId, adType);
    }

    public static void reportVideoLoaded(AdModel adModel, String sourceAppend, String placementId, String adType, long loadMs, String videoUrl) {
        send("videoLoaded", adModel, sourceAppend, placementId, adType, loadMs, videoUrl);
    }

    public static void reportVideoComplete(AdModel adModel, int position, int duration, int status, String sourceAppend, String placementId) {
        // The position, duration and status integers come first, then the source append and the
        // placement id.
        send("videoComplete", adModel, position, duration, status, sourceAppend, placementId);
    }

    public static void reportVideoError(AdModel adModel, int code, String sourceAppend, String placementId) {
        send("videoError", adModel, code, sourceAppend, placementId);
    }

    public static void reportVideoPlay(AdModel adModel, String source, String scene, int mediaType, int status,
                                       long duration, long progress, String extra, String reason) {
        // The nine values follow the id in parameter order; long duration and progress print as
        // plain integers.
        send("videoPlay", adModel, source, scene, mediaType, status, duration, progress, extra, reason);
    }
}
