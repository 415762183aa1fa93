/*
 * Static holder for the SDK context and a cached server-issued ID; other classes read both
 * directly, and both start null.
 */
package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/**
 * 反作弊SDK的上下文和已取得的服务端设备标识
 */
public class AppContextHolder {
    public static Context context;
    public static String cachedServerId;
}
