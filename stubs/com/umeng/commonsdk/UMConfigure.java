/*
 * Stand-in for Umeng's common SDK set-up (UMConfigure; outside SDK, not served by a registry): it keeps the
 * app key, channel and switches it is given; nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;
    public static boolean preInited = false;
    public static boolean inited = false;
    public static boolean logEnabled = false;
    public static boolean processEvent = false;

    public static void preInit(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
        preInited = true;
    }

    public static void init(Context context, String key, String channelId, int type, String secret) {
        appKey = key;
        channel = channelId;
        deviceType = type;
        pushSecret = secret;
        inited = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
