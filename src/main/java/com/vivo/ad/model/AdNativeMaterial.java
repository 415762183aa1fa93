package com.vivo.ad.model;

import android.content.Context;
import android.util.TypedValue;

import org.json.JSONObject;

/**
 * An image resource of an ad (tag or close button) with its size in dp.
 */
public class AdNativeMaterial {
    private final JSONObject json;

    public AdNativeMaterial(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getUrl() {
        return json.optString("url");
    }

    public boolean isValid() {
        return json.optString("url").length() > 0 && json.optInt("width") > 0 && json.optInt("height") > 0;
    }

    /** Width in px, or defaultDp when none is given. */
    public int getWidth(Context context, int defaultDp) {
        return toPx(context, json.optInt("width", defaultDp));
    }

    /** Height in px, or defaultDp when none is given. */
    public int getHeight(Context context, int defaultDp) {
        return toPx(context, json.optInt("height", defaultDp));
    }

    private static int toPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
