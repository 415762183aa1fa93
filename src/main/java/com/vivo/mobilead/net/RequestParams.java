/*
 * Builds query strings for ad requests and fills a parameter map with device, app and
 * configuration values. replaceParams appends each map entry through appendParam, which
 * URL-encodes the pair in appendEncodedParam. When a value contains the separator, only its first
 * part is used as the value, and the rest is parsed into further name/value pairs that go back
 * through replaceParams, so nested values are split again. After appending, replaceParams rewrites
 * the first match of a fixed pattern unless a fixed marker is already in the url. fillDeviceInfo
 * writes device state, identifiers and configuration into a caller's map, and filterParams copies
 * a subset by name.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.manager.IdentifierManager;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestParams {
    /**
     * Starts empty and is not reassigned in this class; it is only read through getKeys.
     */
    private static String[] keys = new String[]{};

    /**
     * Returns url unchanged when url or params is null; entries with a null key are skipped, null
     * values are passed on. Pairs are appended in the map's iteration order, so a HashMap gives no
     * fixed parameter order.
     */
    public static String replaceParams(String url, Map<String, String> params) {
        if (url != null && params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    url = appendParam(url, key, value);
                }
            }

            // Tested on the url after every entry has been appended, so a marker added by any
            // parameter counts.
            if (url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                return url;
            } else {
                // replaceFirst reads its first argument as a regular expression and changes only
                // the first match, leaving later ones as they are.
                url = url.replaceFirst(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 85));
                return url;
            }
        } else {
            return url;
        }
    }

    /**
     * A null key returns url unchanged. If either encode call throws, the trace is printed and the
     * raw text is appended instead. A null value is never encoded, and string concatenation turns
     * it into the text null.
     */
    private static String appendEncodedParam(String url, String key, String value) {
        if (key == null) {
            return url;
        } else {
            try {
                key = URLEncoder.encode(key, Base64DecryptUtils.decrypt(new byte[]{}, 33));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (value != null) {
                try {
                    value = URLEncoder.encode(value, HexDecryptUtils.decrypt(new byte[]{}, 135));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The pair is joined onto url with two fixed strings; the url's existing query is not
            // inspected.
            return url + HexDecryptUtils.decrypt(new byte[]{}, 188) + key + HexDecryptUtils.decrypt(new byte[]{}, 35) + value;
        }
    }

    /**
     * Returns an empty map for a null or blank query. Each pattern match adds group 1 as the name
     * and group 2 as the value; a repeated name keeps its last value.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 214));
            Matcher matcher = pattern.matcher(query);

            while (matcher.find()) {
                String name = matcher.group(1);
                String value = matcher.group(2);
                result.put(name, value);
            }
        }

        return result;
    }

    /**
     * An empty key returns url unchanged. A null or blank value is appended without splitting.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        } else {
            String[] parts = null;
            if (value != null && value.trim().length() > 0) {
                // split takes a regular expression, not a literal string.
                parts = value.split(HexDecryptUtils.decrypt(new byte[]{}, 62));
            }

            if (parts != null && parts.length > 1) {
                // The value carries further parameters after its first part
                String firstPart = parts[0];
                // rest skips firstPart and one more character; e.g. for a 10-character value whose
                // first part has 3 characters, rest is value.substring(4), the last 6 characters.
                String rest = value.substring(firstPart.length() + 1);
                url = appendEncodedParam(url, key, firstPart);
                Map<String, String> restParams = parseQuery(rest);
                // Goes through replaceParams, not appendEncodedParam, so each parsed pair can be
                // split again and the final rewrite in replaceParams also runs on this url.
                url = replaceParams(url, restParams);
                return url;
            } else {
                url = appendEncodedParam(url, key, value);
                return url;
            }
        }
    }

    /**
     * Does nothing for a null map. The whole body is in one try, so an exception from any lookup
     * stops filling at that point and keeps the entries already put.
     */
    public static void fillDeviceInfo(Map<String, String> params) {
        if (params != null) {
            try {
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), urlEncode(Build.VERSION.RELEASE));
                // Kept for the permission check further down.
                int sdkInt = Build.VERSION.SDK_INT;
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 87), urlEncode(String.valueOf(sdkInt)));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), urlEncode(String.valueOf(Build.MANUFACTURER)));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), urlEncode(String.valueOf(System.currentTimeMillis())));
                // Put without urlEncode, unlike the values around it.
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), SystemUtils.getProductName());
                Context context = AppContextHolder.getInstance().getContext();
                // Screen, network, device and battery entries are added only when a context is
                // held.
                if (context != null) {
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), urlEncode(String.valueOf(com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getScreenWidth())));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 154), urlEncode(String.valueOf(com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getScreenHeight())));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), urlEncode(com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getDeviceModel()));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 36), String.valueOf(com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getScreenDensity()));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 219), String.valueOf(com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getOrientation()));
                    String networkType = String.valueOf(NetworkUtil.getNetworkType(AppContextHolder.getInstance().getContext()));
                    networkType = urlEncode(networkType);
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 103), networkType);
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), urlEncode(com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getSystemVersion()));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), ConfigManager.getInstance().getSdkVersionName());
                    String deviceIdentifier = com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getIdentifier();
                    // The identifier and the channel are left out when empty rather than sent
                    // blank.
                    if (!TextUtils.isEmpty(deviceIdentifier)) {
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), urlEncode(deviceIdentifier));
                    }

                    String channel = ConfigManager.getInstance().getChannel();
                    if (!TextUtils.isEmpty(channel)) {
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 168), urlEncode(channel));
                    }

                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 83), com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getDeviceId());
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 167), String.valueOf(com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getBatteryLevel()));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), String.valueOf(com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getChargingState()));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 74), com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getLanguage());
                }

                // Constant entries, added whether or not a context is held.
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), String.valueOf(6151));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 186));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 180), String.valueOf(3));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 216));
                String appId = String.valueOf(AppContextHolder.getInstance().getAppId());
                appId = urlEncode(appId);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), appId);
                // Stays empty without a context, which always leads into the fallback below.
                String identifier = "";
                if (context != null) {
                    identifier = ConfigManager.getInstance().getDeviceIdentifier();
                }

                // Fall back to the cached identifier and report whether the permission is granted
                if (TextUtils.isEmpty(identifier) || Base64DecryptUtils.decrypt(new byte[]{}, 85).equals(identifier)) {
                    identifier = IdentifierManager.getInstance().getIdentifier();
                    if (context != null) {
                        int permissionState;
                        // checkSelfPermission exists from API 23; older versions use
                        // checkPermission with this process's pid and uid.
                        if (sdkInt >= 23) {
                            permissionState = context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                        } else {
                            permissionState = context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 49), Process.myPid(), Process.myUid());
                        }

                        // Both calls return PackageManager.PERMISSION_GRANTED, which is 0, when
                        // granted, so 1 means granted and 0 denied.
                        int granted = permissionState == 0 ? 1 : 0;
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 100), String.valueOf(granted));
                    }
                }

                // Put on every path, holding either the configured identifier or the fallback one.
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), urlEncode(identifier));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 204), urlEncode(ConfigManager.getInstance().getPackageName()));
                // getBootTime is called twice; the entry is added only when the first call returns
                // non-zero.
                if (com.vivo.mobilead.util.DeviceInfoUtils.getBootTime() != 0L) {
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 178), String.valueOf(com.vivo.mobilead.util.DeviceInfoUtils.getBootTime()));
                }

                String extraParams = ConfigManager.getInstance().getExtraParams();
                if (!TextUtils.isEmpty(extraParams)) {
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 252), extraParams);
                }

                String userTag = ConfigManager.getInstance().getUserTag();
                if (!TextUtils.isEmpty(userTag)) {
                    // The tag and the identifier state are added only when the tag is non-empty;
                    // the state also needs a context.
                    userTag = urlEncode(userTag);
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), userTag);
                    if (context != null) {
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), String.valueOf(com.vivo.mobilead.util.DeviceStateProvider.getInstance(context).getIdentifierState()));
                    }
                }

                // These four values are put without urlEncode.
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 25), ConfigManager.getInstance().getRegion());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), ConfigManager.getInstance().getUserAgent());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 226), ConfigManager.getInstance().getLocale());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), String.valueOf(ConfigManager.getInstance().getMode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns its input unchanged when encoding throws; URLEncoder.encode throws on null, so null
     * comes back as null.
     */
    private static String urlEncode(String value) {
        try {
            value = URLEncoder.encode(value, Base64DecryptUtils.decrypt(new byte[]{}, 188));
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Always returns a new map, empty when either input is null or empty. Only names present in
     * params are copied; containsKey lets an entry mapped to null be copied too.
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] names) {
        Map<String, String> result = new HashMap<>();
        if (params != null && !params.isEmpty() && names != null && names.length > 0) {
            for (String name : names) {
                if (params.containsKey(name)) {
                    String value = params.get(name);
                    result.put(name, value);
                }
            }
        }

        return result;
    }

    /**
     * Returns the shared array itself, so a caller changing its elements changes what every later
     * caller sees.
     */
    public static String[] getKeys() {
        return keys;
    }
}
