/*
 * Tracks and reports orders that a host app's MissOrderEventHandler must settle. queryOrderInfo
 * asks the server for orders, its parser hands the returned array to handleOrderList, and that
 * method reports the order numbers, replaces the transNo cache and passes the list to the handler.
 * hasCachedOrder compares incoming ids against that shared cache. reportOrders and
 * reportCompleteOrders send joined id lists back, through an HTTP report and a server command
 * respectively. The instance keeps the cache between calls, so handleOrderList must run before
 * hasCachedOrder can ever return true.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.config3.VivoAccountManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.net.ReportClient;
import com.vivo.unionsdk.report.DeviceReportHelper;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {
    private Context context;
    private MissOrderEventHandler handler;
    // all cached transNo
    private final List<String> cachedOrderIds = new ArrayList<String>();

    public OrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 将List<String> 转为字符串
     * 最多支持100个元素
     */
    private String joinOrderIds(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        int copyLen = Math.min(ids.size(), 100);
        StringBuffer res = new StringBuffer();

        for (int i = 0; i < copyLen; i++) {
            if (!TextUtils.isEmpty(ids.get(i))) {
                if (res.length() > 0) {
                    res.append(HexDecryptUtils.decrypt(new byte[]{}, 23));
                }
                res.append(ids.get(i));
            }
        }

        return res.toString();
    }

    /**
     * 是否有相同订单号已经在缓存中
     */
    public boolean hasCachedOrder(List<String> ids) {
        if (cachedOrderIds.size() == 0 || ids == null || ids.size() == 0) {
            return false;
        }

        boolean disjoint;
        try {
            disjoint = Collections.disjoint(ids, cachedOrderIds);
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 51),
                    HexDecryptUtils.decrypt(new byte[]{}, 173), e);
            return false;
        }

        return !disjoint;
    }

    /**
     * 回传已经完成的补单记录
     */
    public void reportCompleteOrders(List<String> ids) {
        String idStr = joinOrderIds(ids);
        if (!TextUtils.isEmpty(idStr)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(idStr);
            CommandClient.getInstance()
                    .sendCommandToServer(context.getPackageName(), command);
        }
    }

    /**
     * 缓存已补单的订单号
     */
    public void cacheOrderIds(List<String> ids) {
        // A null list leaves the previous cache intact. If addAll fails after clear, the cache
        // stays empty.
        if (ids != null) {
            try {
                cachedOrderIds.clear();
                cachedOrderIds.addAll(ids);
            } catch (Exception e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 67),
                        HexDecryptUtils.decrypt(new byte[]{}, 47), e);
            }
        }
    }

    /**
     * Builds one report request from device ids, app version, package name, product name, the
     * joined ids, an optional ref key and validateState, then posts it to the report URL. It
     * returns early with no request when there is no usable id.
     */
    public void reportOrders(List<String> ids, String validateState) {
        String idStr = joinOrderIds(ids);
        if (TextUtils.isEmpty(idStr)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        DeviceReportHelper.fillDeviceIds(params, context);
        String version = Helpers.formatPackageVersion(context);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 227), version);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 172));
        String pkgName = context.getPackageName();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), pkgName);
        // The IMEI is only added below Android Q (API 29); from Q on the parameter is omitted
        // entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 56), imei);
        }

        String model = Device.getProductName();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 186), model);

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 97), idStr);

        // The ref key comes from the login cookie and is left out when no cookie info parses.
        AdReportParams adParams = CookieHelper.parseCookieInfo(ApiConstants.LOGIN_COOKIE_KEY);
        if (adParams != null) {
            String refKey = adParams.getRefKeyOrSourceId();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), refKey);
        }

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), validateState);

        // The response body is ignored: the parser returns an empty ParsedData and both callbacks
        // only log, so the caller learns nothing about success.
        ReportClient.requestData(ApiConstants.REPORT_ORDER_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 6));
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 158));
            }
        }, new DataParser() {
            @Override
            public ParsedData parseData(JSONObject json) {
                return new ParsedData();
            }
        });
    }

    /**
     * Fires a query command under the host package name and returns at once.
     */
    public void queryOrders() {
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance()
                .sendCommandToServer(context.getPackageName(), command);
    }

    public void queryOrderInfo(String transNo, String orderNo) {

        // Builds the same kind of device and app parameters as reportOrders, but takes the ref key
        // from the account manager's login info and identifies the request by orderNo.
        HashMap<String, String> params = new HashMap<String, String>();
        DeviceReportHelper.fillDeviceIds(params, context);
        String version = Helpers.formatPackageVersion(context);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 113), version);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 204));
        String pkgName = context.getPackageName();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 108), pkgName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 5), imei);
        }

        String model = Device.getProductName();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 179), model);

        VivoAccountManager accountManager = VivoAccountManager.getInstance();
        AdReportParams adParams = accountManager.getLoginInfo();
        if (adParams != null) {
            String refKey = adParams.getRefKeyOrSourceId();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), refKey);
        }

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 134), orderNo);

        ReportClient.requestData(ApiConstants.QUERY_ORDER_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 142));
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 138));
            }
        }, new DataParser() {
            @Override
            public ParsedData parseData(JSONObject json) throws JSONException {
                // On success the order array is re-serialized and handed to handleOrderList, which
                // does all further work. Returning null means the callbacks receive no parsed
                // data.
                JSONArray jsonList = json.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 18));
                if (jsonList == null) {
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 9),
                            Base64DecryptUtils.decrypt(new byte[]{}, 219));
                    return null;
                }

                handleOrderList(jsonList.toString());
                return null;
            }
        });
    }

    /**
     * Does nothing for empty data or a null handler. Each array element supplies a cpOrderNumber
     * and a transNo for an OrderResultInfo, plus a third field collected into orderNos.
     */
    public void handleOrderList(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (handler != null) {
            try {
                List<OrderResultInfo> orderList = new ArrayList<OrderResultInfo>();
                List<String> orderIds = new ArrayList<String>();

                JSONArray jsonArray = new JSONArray(data);
                StringBuilder orderNos = new StringBuilder();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject order = (JSONObject) jsonArray.get(i);
                    OrderResultInfo orderInfo = new OrderResultInfo.Builder()
                            .cpOrderNumber(order.getString(HexDecryptUtils.decrypt(new byte[]{}, 39)))
                            .transNo(order.getString(HexDecryptUtils.decrypt(new byte[]{}, 248)))
                            .build();
                    orderList.add(orderInfo);
                    orderIds.add(orderInfo.getTransNo());

                    orderNos.append(order.getString(HexDecryptUtils.decrypt(new byte[]{}, 87)));
                    // The separator goes only between elements: two orders give "x", separator,
                    // "y", with none after the last.
                    if (i < jsonArray.length() - 1) {
                        orderNos.append(Base64DecryptUtils.decrypt(new byte[]{}, 140));
                    }
                }

                // An empty array stops here, so nothing is reported, the cache is kept and the
                // handler is not called.
                if (orderList.isEmpty()) {
                    return;
                }

                ReportHelper.reportParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 163),
                        new String[]{orderNos.toString()});

                // Caching comes before handler.process, so hasCachedOrder already sees these
                // transNos while the handler runs.
                cacheOrderIds(orderIds);

                handler.process(orderList);
            } catch (JSONException e) {
                String msg = e.getMessage();
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 159), msg);
            }
        }
    }
}
