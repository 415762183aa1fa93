/*
 * Stand-in for the Reyun tracking SDK (Tracking; outside SDK, not served by a registry). It sends nothing:
 * it keeps the app key, channel, events, payments and registered account it is given so that a run can read
 * them back. The device id is made once per run. It has no attribution server, so it never answers the
 * attribution query; the listener it is given is kept in attributionListener.
 */
package com.reyun.tracking.sdk;

import android.app.Application;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracking {

    public static class Event {
        public final String name;
        public final Map<String, String> values;

        Event(String name, Map<String, String> values) {
            this.name = name;
            this.values = values == null ? null : new HashMap<>(values);
        }
    }

    public static final List<Event> events = new ArrayList<>();
    // "transactionId paymentType currency amount" per payment
    public static final List<String> payments = new ArrayList<>();
    public static IAttributionQueryListener attributionListener;
    public static boolean debugMode = false;
    public static String appKey;
    public static String channelId;
    public static boolean started = false;
    public static String registeredAccount;
    public static boolean exited = false;
    private static String deviceId;

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void preInit(Application application, String key) {
        appKey = key;
    }

    public static void initWithKeyAndChannelId(Application application, String key, String channel) {
        appKey = key;
        channelId = channel;
        started = true;
        exited = false;
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        registeredAccount = accountId;
    }

    public static synchronized void setEvent(String name, Map<String, String> values) {
        events.add(new Event(name, values));
    }

    public static synchronized void setPayment(String transactionId, String paymentType, String currency, float amount) {
        payments.add(transactionId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void exitSdk() {
        started = false;
        exited = true;
    }
}
