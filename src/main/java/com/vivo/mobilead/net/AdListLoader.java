/*
 * Builds one ad-list request in the constructor and runs it in call(). The constructor fills a
 * parameter map from the caller's placement arguments, the settings and config singletons, and the
 * device location, then wraps the map in a JsonRequest with an AdListParser for the numeric ad
 * type and valid time. call() sends that request through AdHttpRequest along with the session
 * token, app id, ad type name and device id. It passes either the parsed list or the AdException's
 * code and message to the optional callback. The constructor must have finished before call()
 * runs, and call() returns null when the request fails.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.device.DeviceInfoHelper;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.LocationInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.manager.LocationManager;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.SdkInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdListLoader implements Callable<List<AdModel>> {

    /**
     * Built once by the constructor and only read by call(), so every call() sends the same
     * parameters.
     */
    private JsonRequest request;
    private AdListCallback callback;
    private String adType;
    private String token;
    private String appId;


    public AdListLoader(String appId, String positionId, int adType, int adWidth, int adHeight,
                        int posType, int realCount, String sessionId, Map<String, String> extraParam,
                        HashMap<String, String> extraMap, AdListCallback listener, int validTime, int variation,
                        String sdkVer, String levelInfo, int freshType, int freshIndex) {
        callback = listener;
        token = sessionId;
        this.appId = appId;
        // The field holds the name returned by CommonUtils, while the int parameter of the same
        // name still drives the switch, the posType rule and the parser below.
        this.adType = CommonUtils.getAdTypeName(adType);

        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{75, 62, -48, 63, -38, -59}, 40), appId);
        params.put(HexDecryptUtils.decrypt(new byte[]{85, 73, -37, 66, -26, -20}, 36), sdkVer);

        // Caller extras go in early, so any later put with the same key replaces the caller's
        // value, because HashMap.put overwrites.
        if (extraParam != null) {
            params.putAll(extraParam);
        }

        // -1 means no variation, and no entry is added for it.
        if (variation != -1) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{113, -12, -21, 5, -37, 125, -59, -106, -112, 13}, 99), String.valueOf(variation));
        }

        if (!TextUtils.isEmpty(levelInfo)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{-3, 83, 108, 35, 0, 29, -24, 2, -6, 47}, 132), levelInfo);
        }
        // A freshType of 0 is left out, but freshIndex is always sent, including 0.
        if (freshType != 0) {
            params.put(HexDecryptUtils.decrypt(new byte[]{71, 119, -19, 78, -11, 0, -13, 109, 8, 98}, 229), String.valueOf(freshType));
        }
        params.put(Base64DecryptUtils.decrypt(new byte[]{-58, -12, 72, 103, 3, 24, -127, -3, -82, -54}, 156), String.valueOf(freshIndex));

        // A null or empty positionId is sent as "" rather than null.
        String placementID = positionId;
        if (TextUtils.isEmpty(positionId)) {
            placementID = "";
        }
        // Exactly one type-specific branch runs. Type 2 adds a settings integer (default 1) and a
        // fixed value, type 4 sends adWidth, type 5 sends validTime, and any other type sends the
        // device type. For example, adType 4 with adWidth 720 puts "720".
        switch (adType) {
            case 2:
                params.put(Base64DecryptUtils.decrypt(new byte[]{48, -56, -68, -19, 11}, 88), String.valueOf(SettingsManager.getInstance().getInt(HexDecryptUtils.decrypt(new byte[]{-18, 94, -122, 86, 78, 10, -62, -3, 47, 29}, 162), 1)));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{-3, 81, -44, -85, 111, -104, -4, 92, -18, 93, -17, 112, 5, 101, 58}, 225));
                break;
            case 4:
                params.put(HexDecryptUtils.decrypt(new byte[]{33, 11, 22, -17, -69, 103, -79, -18, 72, -112, 32, -78, -84, -16, -111}, 32), String.valueOf(adWidth));
                break;
            case 5:
                params.put(HexDecryptUtils.decrypt(new byte[]{22, 61, 112, -11, -13, -13, -24, -28, 22, -11, -73, -24, -4, -37, 0, 2, 32}, 236), String.valueOf(validTime));
                break;
            default:
                params.put(HexDecryptUtils.decrypt(new byte[]{-55, 93, -84, -111, 99, -19, -119, 21, 56, 97, -34}, 136), String.valueOf(CommonUtils.getDeviceType()));
                break;
        }
        // adHeight is sent for every ad type, whichever switch branch ran.
        params.put(HexDecryptUtils.decrypt(new byte[]{75, 53, -105, 112, 59, 119, 31, -100}, 100), String.valueOf(adHeight));
        params.put(HexDecryptUtils.decrypt(new byte[]{-111, -8, -88, 18, 100, -66, -128, 48, Byte.MAX_VALUE, -18}, 106), placementID);

        // extraMap is serialized to JSON and Base64-encoded, and it is added only when the JSON
        // string is non-empty.
        String headerJson = HttpUtils.mapToJson(extraMap);
        if (!TextUtils.isEmpty(headerJson)) {
            String base64HeaderJson = HttpUtils.base64Encode(headerJson);
            params.put(HexDecryptUtils.decrypt(new byte[]{-60, -60, 114, -78, -60, -50, -22, 88, -104, 122, 114, 47}, 152), base64HeaderJson);
        }

        String ua = ConfigManager.getInstance().getUserAgent();
        params.put(HexDecryptUtils.decrypt(new byte[]{88, 44, -53, -1, -24, -22, -42, -55, -96, 104, 6, 112, 66}, 140), ua);
        // SDK info is added only on a vivo phone with the config enabled.
        if (SystemUtils.isVivoPhone()) {
            if (ConfigManager.getInstance().isEnabled()) {
                String ver = SdkInfoUtil.getInstance().getSdkInfo(adType);
                params.put(HexDecryptUtils.decrypt(new byte[]{-68, -86, -6, -127, 113, 37, -24, 42, 29, -27, 113, -17, -83, 70}, 193), ver);
            }
        }

        Context context = AppContextHolder.getInstance().getContext();
        // Without an application context, both the location and the device info entries are
        // skipped. The integer coordinates are sent as decimal strings.
        if (context != null) {
            LocationInfo location = LocationManager.getInstance().getLocation(context);
            if (location != null) {
                int lon = location.getLongitude();
                int lati = location.getLatitude();
                String lnStr = String.valueOf(lon);
                params.put(HexDecryptUtils.decrypt(new byte[]{-92, 103, -96, 110, -60, -63, 70, 98, -34, 89, 96, 87, 56}, 3), lnStr);
                params.put(Base64DecryptUtils.decrypt(new byte[]{51, -60, 25, -12, 4, -62, -55, -77, 80, 34}, 92), String.valueOf(lati));
            }
            if (SystemUtils.isVivoPhone()) {
                String adh = DeviceInfoHelper.getInfo(context);
                params.put(Base64DecryptUtils.decrypt(new byte[]{28, 92, 83, 5, 82, -122, -3, 102, 36, 29, 51}, 61), adh);
            }
        }

        // posType is sent only when adHeight is 2 and the numeric adType is 5.
        if (2 == adHeight && 5 == adType) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{-45, 14, 17, -34, -96, 49, -126, -50, -99, -33, -97, -10, 92, 95, -87}, 249), String.valueOf(posType));
        }
        params.put(HexDecryptUtils.decrypt(new byte[]{-71, 43, 58, 45, -91, -27, -18, 51, 8, -44, -30}, 154), String.valueOf(realCount));

        // The parser receives the numeric ad type and validTime, so the parsed models depend on
        // the same values that shaped the request.
        request = new JsonRequest(2, ApiConstants.AD_URL, params, null, new AdListParser(adType, validTime));
    }

    @Override
    public List<AdModel> call() throws Exception {
        // A new AdHttpRequest is made on each call, so the same loader can be called again.
        AdHttpRequest httpRequest = new AdHttpRequest(request, true, adType, DeviceInfoUtils.getDeviceId(), token, appId);
        List<AdModel> result = null;
        try {
            result = (List<AdModel>) httpRequest.doRequest();
            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (AdException e) {
            if (callback != null) {
                callback.onFailure(e.getErrorCode(), e.getErrorMsg());
            }
        }
        // The result is null after an AdException, so callers using the returned value must check
        // for null.
        return result;
    }
}
