package com.vivo.mobilead.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * Scripts that hand an ad's data to its H5 page.
 */
public class JsScriptUtils {

    /** A script that calls the page's setAdContent(picture, description) when the page defines it. */
    public static String buildJsScript(Context context, String picUrl, String picDesc) {
        return "window.setAdContent && window.setAdContent(" + JSONObject.quote(picUrl) + "," + JSONObject.quote(picDesc) + ")";
    }
}
