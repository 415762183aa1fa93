package com.vivo.unionsdk;

import android.app.ActivityThread;
import android.app.Application;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The account and pay servers' addresses and the SDK's message texts. The servers are taken from the
 * system property "unionsdk.server" (for example http://127.0.0.1:8080); without it they are unset.
 */
public class ApiConstants {
    private static final String SERVER = System.getProperty("unionsdk.server", "");

    public static String url = SERVER + "/report/pay";
    public static String cookieInfo = SERVER + "/";
    public static String REPORT_ORDER_URL = SERVER + "/order/report";
    public static String QUERY_ORDER_URL = SERVER + "/order/query";
    public static String LOGIN_COOKIE_KEY = SERVER + "/";
    public static String CONFIG_URL = SERVER + "/config";
    public static String PLUGIN_URL = SERVER + "/plugin";
    public static String CHANNEL_URL = SERVER + "/channel";

    /** The app's string resource of that name, or the name itself when there is none. */
    public static String getMessage(String name) {
        Application app = ActivityThread.currentApplication();
        if (app == null || TextUtils.isEmpty(name)) {
            return name;
        }
        int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
        return id == 0 ? name : app.getString(id);
    }

    public static String getString(String name) {
        return getMessage(name);
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
