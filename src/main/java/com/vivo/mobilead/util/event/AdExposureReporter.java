package com.vivo.mobilead.util.event;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows a shown ad until it is dismissed: the listener registered for the ad gets the ad's broadcast events.
 */
public class AdExposureReporter {
    private static final Map<String, EventListener> LISTENERS = new HashMap<>();

    public static synchronized void register(AdModel adModel, EventListener listener) {
        if (adModel != null && listener != null) {
            LISTENERS.put(adModel.getAdId(), listener);
        }
    }

    /** Reports the event of the ad shown in the activity. */
    public static void reportBroadcast(BroadcastEvent event, AdModel adModel, Activity activity) {
        if (event != null && adModel != null && activity != null && !activity.isFinishing()) {
            ReportUtil.reportEvent(adModel, String.valueOf(event.getType()), event.getData());
        }
    }

    /** Hands an event to the listener of the ad it is about. */
    public static void dispatch(String adId, BroadcastEvent event) {
        EventListener listener;
        synchronized (AdExposureReporter.class) {
            listener = LISTENERS.get(adId);
        }
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public static synchronized void onDismiss(AdModel adModel) {
        if (adModel != null) {
            LISTENERS.remove(adModel.getAdId());
        }
    }
}
