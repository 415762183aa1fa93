/*
 * Packs the brand, model, Android release, and the screen width, height and density dpi into a
 * JSON object and returns its text.
 */
package com.vivo.ad.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求附带的设备硬件信息(JSON文本)
 */
public class DeviceInfoHelper {

    public static String getInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os", Build.VERSION.RELEASE);
            // Width and height are pixels from the resources' current display metrics, so they
            // swap when the screen rotates.
            info.put("width", metrics.widthPixels);
            info.put("height", metrics.heightPixels);
            info.put("dpi", metrics.densityDpi);
        } catch (JSONException e) {
            // If put throws, an empty string is returned instead of partial JSON.
            return "";
        }
        return info.toString();
    }
}
