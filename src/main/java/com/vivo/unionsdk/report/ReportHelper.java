/*
 * Builds analytics key/value maps and either hands them to DeviceReportHelper.reportEvent or, for
 * payments, sends them through ReportClient. reportParams turns a label name plus varargs into
 * numbered value keys. reportWithPackage then adds the ref key and source id cached in ParamsCache
 * for the calling package. reportPayInfo posts device, app and order fields and parses the JSON
 * reply into ParsedData. Its outcome is fed back through reportStatus, which sends a second report
 * with the app version, a success flag, a message and the connection type.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.sdkplugin.params.ParamsCache;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.net.ReportClient;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    /**
     * 上报状态
     *
     */
    public static void reportStatus(final Context context, boolean status, String msg) {
        prepareStatusParams(context, status, msg);
    }

    /**
     * 组装上报数据
     *
     */
    private static void prepareStatusParams(final Context context, boolean status, String msg) {
        // The four label values become value keys 1 to 4 in reportParams, in this order.
        String labelKey = HexDecryptUtils.decrypt(new byte[]{}, 193);
        String labelValue1 = "";
        try {
            // The version name is looked up for the host app's own package.
            labelValue1 = Helpers.getAppVersionName(context, context.getPackageName());
            String labelValue2 = status ? Base64DecryptUtils.decrypt(new byte[]{}, 160)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 24);
            String labelValue3 = msg;
            String labelValue4 = NetworkUnit.getConnectionType(context);
            reportParams(context, labelKey, labelValue1, labelValue2, labelValue3, labelValue4);
        } catch (Exception e) {
        }

    }

    public static void initDeviceReportHelper(Context context) {
        DeviceReportHelper.getInstance(context);
    }

    /**
     * 上报接口。
     *
     */
    public static void reportParams(final Context context, String name, String... values) {
        // Nothing is reported when the name is empty or the context is null.
        if (TextUtils.isEmpty(name) || context == null) {
            return;
        }
        HashMap<String, String> reportValues = new HashMap<String, String>();
        String reportLabelKey = Base64DecryptUtils.decrypt(new byte[]{}, 110);
        reportValues.put(reportLabelKey, name);
        // Keys are numbered from 1. For values ("a", "b"), the map gets prefix+"1" mapped to "a"
        // and prefix+"2" mapped to "b", next to the label entry. Null values are stored as null.
        for (int i = 1; i <= values.length; i++) {
            String reportValueKey = Base64DecryptUtils.decrypt(new byte[]{}, 47) + i;
            String reportValue = values[i - 1];
            reportValues.put(reportValueKey, reportValue);
        }
        reportWithPackage(reportValues, context);
    }

    public static void reportWithPackage(HashMap<String, String> map, Context context) {
        // The context must be non-null here. refkey and sourceId both stay null when no ad params
        // are cached for the package, and the channel flag is always passed as true.
        String packageName = context.getPackageName();
        AdReportParams adFromCache = ParamsCache.getInstance().findByPackage(packageName);
        String refkey = null;
        String sourceId = null;
        if (adFromCache != null) {
            refkey = adFromCache.getRefKeyOrSourceId();
            // 上报sourceId
            sourceId = adFromCache.getSourceId();
        }
        int type = UnionSdkManager.getAppTypeFor(context, packageName);
        reportWithFullParams(map, context, type, packageName, refkey, sourceId, true);
    }

    public static void reportWithVersion(HashMap<String, String> map, Context context, int type, String packageName, String refkey) {
        // Passes no source id, and the channel flag is fixed at true.
        reportWithFlag(map, context, type, packageName, refkey, true);
    }

    public static void reportWithChannel(HashMap<String, String> map, Context context, int type, String packageName, String refkey, String sourceid) {
        // Same as reportWithFullParams with the channel flag forced to true.
        reportWithFullParams(map, context, type, packageName, refkey, sourceid, true);
    }

    public static void reportWithFullParams(HashMap<String, String> map, Context context, int type, String packageName, String refkey, String sourceid, boolean includeChannel) {
        DeviceReportHelper.reportEvent(map, context, type, packageName, refkey, sourceid, includeChannel);
    }

    public static void reportWithFlag(HashMap<String, String> map, Context context, int type, String packageName, String refkey, boolean includeChannel) {
        DeviceReportHelper.reportEvent(map, context, type, packageName, refkey, null, includeChannel);
    }

    // 上报的数据
    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> reportParams = new HashMap<String, String>();
        // Device IDs and the model come first, followed by app, order and channel fields.
        DeviceReportHelper.fillDeviceIds(reportParams, context);
        String productModel = Device.getProductName();
        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 151), productModel);

        String okString = HexDecryptUtils.decrypt(new byte[]{}, 163);
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 160), okString);

        String appId = payInfo.getAppId();
        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), appId);
        // Each order number is added only when it is non-empty.
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String orderNo = payInfo.getTransNo();
            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 109), orderNo);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderNo = payInfo.getCpOrderNo();
            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 116), cpOrderNo);
        }
        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 110), channelInfo);
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 100));
        // The callback and parser run when ReportClient finishes. Both outcomes end in
        // reportStatus, so every payment report is followed by a status report.
        ReportClient.send(ApiConstants.url, reportParams, new DataLoadCallback() {

            @Override
            public void onDataLoadFailed(LoadError mErrorInfo) {
                reportStatus(context, false, mErrorInfo.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                // Success requires a non-null result with code 200, and the current channel info
                // is sent as the message. Otherwise, the parsed data text, or "" when the result
                // is null, becomes the failure message.
                if (data != null && data.getCode() == 200) {
                    reportStatus(context, true,
                            ChannelInfoManager.getInstance()
                                    .getChannelInfo());
                } else {
                    reportStatus(context, false,
                            null == data ? "" : (String) data.getData());
                }
            }
        }, new DataParser() {

            @Override
            public ParsedData parseData(JSONObject obj) throws JSONException {
                // A null object yields null. Otherwise, the data and code fields are copied only
                // when present.
                if (obj != null) {
                    ParsedData datas = new ParsedData();
                    if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 101))) {
                        datas.setData(obj.getString(Base64DecryptUtils.decrypt(new byte[]{}, 102)));
                    }
                    if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 78))) {
                        datas.setCode(obj.getInt(HexDecryptUtils.decrypt(new byte[]{}, 120)));
                    }
                    return datas;
                }
                return null;
            }
        });
    }

    public static void reportNoop(Context context, String msg) {
    }
}
