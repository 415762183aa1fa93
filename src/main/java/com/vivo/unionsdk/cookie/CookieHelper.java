/*
 * Reads, writes and clears WebView cookies through Android's CookieManager singleton, which holds
 * all the state these methods share. The public entry points that take a page URL first check it
 * with UrlWhitelist.isTrustedUrl. refreshCookie and reportWithCookies pull two values out of a
 * page's cookie string. buildDeviceParams combines them with device identifiers, model, boot time
 * and a UrlSigner signature, and setCookies writes the result back as one cookie per entry.
 * parseUserCookie and parseCookieInfo work in the other direction: parseCookies splits a URL's
 * cookie string into a map, and chosen entries are copied into PayCookieInfo or AdReportParams.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayCookieInfo;
import com.vivo.unionsdk.u.UrlSigner;
import com.vivo.unionsdk.u.UrlWhitelist;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {
    /**
     * Returns false without writing anything when the context is null, the URI is not whitelisted,
     * or there is no cookie for it. Otherwise it writes the signed device params and returns true.
     */
    public static boolean refreshCookie(Context context, String uri) {
        if (context == null || !UrlWhitelist.isTrustedUrl(uri)) {
            return false;
        }
        String cookie = CookieManager.getInstance().getCookie(uri);

        String eNo = "";
        String idNo = "";
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        // The string is split into entries and then into key and value. An entry that does not
        // split into exactly two parts is ignored. When a matched key appears twice, the later
        // entry wins.
        String[] cookieContents = cookie.split(Base64DecryptUtils.decrypt(new byte[]{}, 186));
        for (String tmp : cookieContents) {
            if (TextUtils.isEmpty(tmp)) {
                continue;
            }
            String[] values = tmp.split(Base64DecryptUtils.decrypt(new byte[]{}, 150));
            if (values.length == 2) {
                String value = values[0].trim();
                if (TextUtils.equals(value, HexDecryptUtils.decrypt(new byte[]{}, 228))) {
                    eNo = values[1];
                } else if (TextUtils.equals(value, Base64DecryptUtils.decrypt(new byte[]{}, 77))) {
                    idNo = values[1];
                }
            }
        }

        // When the URI contains the decrypted marker, the new cookies go to a fixed decrypted
        // target instead of the page. The two values were still read from the page's own cookies.
        if (uri.contains(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
            uri = Base64DecryptUtils.decrypt(new byte[]{}, 5);
        }
        // eNo ends up under the token entry and idNo under the sign entry. Both stay empty strings
        // when their keys are not found.
        HashMap<String, String> newCookies = buildDeviceParams(context, eNo, idNo);
        setCookies(uri, newCookies);
        return true;
    }

    public static void reportWithCookies(Context context, String uri) {
        if (context == null || !UrlWhitelist.isTrustedUrl(uri)) {
            return;
        }
        HashMap<String, String> newCookies = new HashMap<String, String>();
        // If refreshCookie succeeded, the signed device params were already written for the page,
        // so this map carries only the fields added below. Otherwise, device params built with
        // null values go into this map and are written to the fixed host together with the rest.
        if (!refreshCookie(context, uri)) {
            newCookies = buildDeviceParams(context, null, null);
        }
        // SDK_INT is the platform API level, stored as its decimal string, for example "28" on
        // Android 9.
        String sdkVersionCode = String.valueOf(android.os.Build.VERSION.SDK_INT);
        newCookies.put(HexDecryptUtils.decrypt(new byte[]{}, 156), sdkVersionCode);
        String oSVersion = android.os.Build.VERSION.RELEASE;
        newCookies.put(HexDecryptUtils.decrypt(new byte[]{}, 138), oSVersion);
        String packageName = context.getPackageName();
        newCookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), packageName);

        if (!TextUtils.isEmpty(uri)) {
            // Click info is copied only when the URI contains the decrypted marker and its query
            // map holds the checked key.
            if (uri.contains(Base64DecryptUtils.decrypt(new byte[]{}, 144))) {
                Map<String, String> paramsMap = UrlHelpers.getUriQueryMap(uri);
                if (paramsMap != null && paramsMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 28))) {
                    String clickinfo = paramsMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 114));
                    newCookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), clickinfo);
                }
            }
        }

        // The game source is always sent as "0" from here.
        String gameSource = String.valueOf(0);
        newCookies.put(HexDecryptUtils.decrypt(new byte[]{}, 99), gameSource);
        String vercode = Helpers.formatPackageVersion(context);
        newCookies.put(HexDecryptUtils.decrypt(new byte[]{}, 217), vercode);
        String channel = ChannelInfoManager.getInstance().getChannelInfo();
        newCookies.put(HexDecryptUtils.decrypt(new byte[]{}, 101), channel);
        // Helpers.isVivoMobile selects one of two decrypted values for this entry.
        String isVivo = Helpers.isVivoMobile() ? Base64DecryptUtils.decrypt(new byte[]{}, 165)
                : Base64DecryptUtils.decrypt(new byte[]{}, 244);
        newCookies.put(HexDecryptUtils.decrypt(new byte[]{}, 229), isVivo);
        newCookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 210));

        // Every entry in this map is written to a fixed decrypted host, not to uri.
        setCookies(HexDecryptUtils.decrypt(new byte[]{}, 41), newCookies);
    }

    /**
     * 获取到Cookie信息
     *
     */
    public static PayCookieInfo parseUserCookie(String url) {
        // A cookie that is missing gives a null field. When the URL has no cookie at all, all
        // three fields are null, because parseCookies then returns an empty map.
        Map<String, String> cookies = parseCookies(url);
        String userToken = cookies.get(Base64DecryptUtils.decrypt(new byte[]{}, 27));
        String userId = cookies.get(Base64DecryptUtils.decrypt(new byte[]{}, 28));
        String paySign = cookies.get(HexDecryptUtils.decrypt(new byte[]{}, 226));
        PayCookieInfo cookie = new PayCookieInfo(userToken, userId, paySign);
        return cookie;
    }

    // 解析Cookie
    public static AdReportParams parseCookieInfo(String url) {
        Map<String, String> cookies = parseCookies(url);
        String uuid = cookies.get(HexDecryptUtils.decrypt(new byte[]{}, 94));
        String packageName = cookies.get(Base64DecryptUtils.decrypt(new byte[]{}, 8));
        String sourceId = cookies.get(HexDecryptUtils.decrypt(new byte[]{}, 25));
        String clickUrl = cookies.get(Base64DecryptUtils.decrypt(new byte[]{}, 68));
        String refKey = cookies.get(HexDecryptUtils.decrypt(new byte[]{}, 220));

        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 23);
        String log = Base64DecryptUtils.decrypt(new byte[]{}, 55) + sourceId
                + Base64DecryptUtils.decrypt(new byte[]{}, 50) + packageName
                + Base64DecryptUtils.decrypt(new byte[]{}, 209) + clickUrl
                + HexDecryptUtils.decrypt(new byte[]{}, 212) + uuid;
        LOG.d(tag, log);
        AdReportParams adInfo = new AdReportParams();
        adInfo.setClickUrl(clickUrl);
        adInfo.setSourceId(sourceId);
        adInfo.setTraceId(packageName);
        adInfo.setUuid(uuid);
        // TextUtils.equals treats two nulls as equal, so refKey stays unset when both are absent.
        // When sourceId is null and refKey is present, refKey is set.
        if (!TextUtils.equals(refKey, sourceId)) {
            // refKey与sourceId不同时才设置refKey
            adInfo.setRefKey(refKey);
        }
        return adInfo;
    }

    /**
     * UrlSigner.sign receives the map only after every other entry, ID params and boot time
     * included, is in place. The signature is therefore added last and is not part of the map it
     * was computed from.
     */
    private static HashMap<String, String> buildDeviceParams(Context context, String eNo, String idNo) {
        HashMap<String, String> newCookies = new HashMap<String, String>();
        addIdParams(newCookies, context);
        String model = ApiConstants.encodeValue(Device.getProductName());
        newCookies.put(HexDecryptUtils.decrypt(new byte[]{}, 54), model);
        String sign = ApiConstants.encodeValue(idNo);
        newCookies.put(HexDecryptUtils.decrypt(new byte[]{}, 140), sign);
        String token = ApiConstants.encodeValue(eNo);
        newCookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), token);
        // elapsedRealtime counts milliseconds since boot, deep sleep included, so every call
        // contributes a different value before signing.
        String bootTime = ApiConstants.encodeValue(String.valueOf(SystemClock.elapsedRealtime()));
        newCookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), bootTime);
        String signValue = UrlSigner.sign(context, newCookies);
        newCookies.put(HexDecryptUtils.decrypt(new byte[]{}, 161), signValue);
        return newCookies;
    }

    /**
     * Never returns null: a URL without cookies gives an empty map. Entries are split the same way
     * as in refreshCookie, and a repeated name keeps its last value.
     */
    private static Map<String, String> parseCookies(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        Map<String, String> cookieMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookie)) {
            return cookieMap;
        }
        String[] cookies = cookie.split(HexDecryptUtils.decrypt(new byte[]{}, 246));
        for (String item : cookies) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            String[] pair = item.split(HexDecryptUtils.decrypt(new byte[]{}, 98));
            if (pair.length == 2) {
                cookieMap.put(pair[0].trim(), pair[1]);
            }
        }
        return cookieMap;
    }

    private static void addIdParams(HashMap<String, String> params, Context context) {
        // ID entries are added only on API 28 (P) and above. A DeviceIdInfo supplies an encoded
        // UDID, while another IdInfo type stores an empty value instead. The VAID is added in both
        // cases. A null IdInfo leads to two empty entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                if (idInfo instanceof DeviceIdInfo) {
                    String idValue = ApiConstants.encodeValue(((DeviceIdInfo) idInfo).getUdid());
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), idValue);
                } else {
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), "");
                }
                String idValue = ApiConstants.encodeValue((idInfo.getVaid()));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), idValue);
            } else {
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 123), "");
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), "");
            }
        }
        if (context != null) {
            SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(context);
            // The IMEI is added only when a boolean in the default shared preferences is true,
            // with false as its default, and the API level is below 29 (Q).
            if (prefer.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 185), false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String imeiValue = ApiConstants.encodeValue(Device.getImei(context));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 135), imeiValue);
            }
        }
    }

    /**
     * Returns early on a null host or a null or empty map. Accepting cookies is enabled first,
     * then each entry is written as its own cookie string: key, decrypted separator, value,
     * decrypted suffix. A null value is concatenated as the text "null".
     */
    private static void setCookies(String host, Map<String, String> newCookies) {
        if (host == null || newCookies == null || newCookies.size() <= 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : newCookies.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String format = key + Base64DecryptUtils.decrypt(new byte[]{}, 60) + value
                    + HexDecryptUtils.decrypt(new byte[]{}, 15);
            cookieManager.setCookie(host, format);
        }
    }

    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // On API 21 and above, removeAllCookies runs asynchronously, here without a callback.
        // Older devices use the deprecated removeAllCookie. flush persists the change to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /** Keeps the secret account params that a trusted page hands over as cookies of that page. */
    public static void addSecretParam(Activity activity, String url) {
        if (activity == null || !UrlWhitelist.isTrustedUrl(url)) {
            return;
        }
        // Every query parameter becomes a cookie on the URL with its query removed. Nothing is
        // written when the query map is null or empty.
        setCookies(UrlHelpers.getPureUrl(url), UrlHelpers.getUriQueryMap(url));
    }

    public static String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Returns CookieManager's raw cookie string for the URL, or null when it has none.
        return cookieManager.getCookie(url);
    }

}
