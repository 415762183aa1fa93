/*
 * Each method returns null for a null context. Otherwise it queries a fresh ProviderAccessor for
 * one string by index, 0, 1 or 3, and passes the package name only for the VAID query.
 */
package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * 从厂商的ContentProvider读取OAID, VAID和支持状态
 */
public class DeviceInfoHelper {

    public static String getOaid(Context context) {
        return context == null ? null : new ProviderAccessor(context).queryString(0, null);
    }

    public static String getVaid(Context context) {
        return context == null ? null : new ProviderAccessor(context).queryString(1, context.getPackageName());
    }

    public static String querySupport(Context context) {
        return context == null ? null : new ProviderAccessor(context).queryString(3, null);
    }
}
