package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityThread;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.u.UrlSigner;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {
    private static final String SIGN_KEY = "s";

    /** The url with each non-null parameter appended to its query, encoded. */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The signature parameter of a request: {name, value}, the value "" when it cannot be signed. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        return new String[]{SIGN_KEY, UrlSigner.sign(ActivityThread.currentApplication(), params)};
    }

    /** Adds what every account request carries: the package, its version and the device model. */
    public static void appendAccountGeneralParams(Activity activity, Map<String, String> params) {
        params.put("pkgName", activity.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(activity));
        params.put("model", Device.getProductName());
    }

    /** The url without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
