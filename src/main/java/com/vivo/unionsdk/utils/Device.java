/*
 * Gathers device identity: the model name from Build, the IMEI when the platform allows it, and
 * the ids that MiitIds returns.
 */
package com.vivo.unionsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

public class Device {
    public static String getProductName() {
        return Build.MODEL;
    }

    /** The IMEI where the platform still gives it to apps (below API 29, with the phone permission), else "". */
    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or a null IMEI both become an empty string, so callers
            // never receive null.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }
}
