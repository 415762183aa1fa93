/*
 * Implements the SDK client entry points by delegating to singletons such as VivoAccountManager,
 * AccountRecordStore, OrderManager and ReportHelper, and answers several queries with fixed
 * results. initSdk must run first in the main process, because it stores the context, app id and
 * start time that exit, jumpTo, the order methods and the reports rely on. When the inherited
 * otherProcess flag is set, initSdk returns early without storing them. Order handling is a chain:
 * registerOrderResultEventHandler creates the OrderManager, and queryOrderResult and
 * reportOrderComplete then post work on it to the UI thread.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.sdkplugin.params.ParamsCache;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.config3.VivoAccountManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.net.ReportClient;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.AccountRecordStore;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VivoSdkImpl extends BaseSdkClient {
    /**
     * Created only by registerOrderResultEventHandler and null until then, which makes
     * queryOrderResult throw and reportOrderComplete do nothing.
     */
    private OrderManager orderManager;
    private String appId;
    /**
     * Wall-clock millis taken in initSdk; exit subtracts it from the current time to report play
     * time.
     */
    private long initTime;
    /**
     * Set only by initSdk outside the other process; registerOrderResultEventHandler throws while
     * it is null.
     */
    private Context context;

    @Override
    public void login(Activity activity) {
        // Login work is moved off the calling thread; LoginRunnable gets this client and the
        // activity.
        ThreadUtils.runOnWorkerThread(new LoginRunnable(this, activity));
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        VivoAccountManager.getInstance()
                .registerCallback(activity, accountCallback);
    }

    @Override
    public void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback vivoPayCallback) {
        // Payment is handed entirely to the AccountRecordStore singleton; payNowV2 differs only in
        // also passing loginWay.
        AccountRecordStore.getInstance().startPay(activity, payInfo, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int loginWay) {
        AccountRecordStore.getInstance().startPayWithType(activity, vivoPayInfo, vivoPayCallback, loginWay);
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        // The request parameters are a reference key and package name read from the parsed cookie
        // info, plus the general account parameters that UrlHelpers appends.
        final Map<String, String> map = new HashMap<>();
        final AdReportParams reportParams = CookieHelper.parseCookieInfo(ApiConstants.cookieInfo);
        String refKey = reportParams.getRefKeyOrSourceId();
        map.put(Base64DecryptUtils.decrypt(new byte[] {}, 246),
                refKey);
        String pkgName = reportParams.getResolvedPackageName();
        map.put(HexDecryptUtils.decrypt(new byte[] {}, 192),
                pkgName);
        UrlHelpers.appendAccountGeneralParams(activity, map);
        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError e) {
                callback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(ParsedData obj) {
                // The cast matches the parser below, whose parseData only ever returns a
                // RealNameResult.
                RealNameResult result = (RealNameResult) obj;
                int authStatus = result.getAuthStatus();
                // Success needs both a 200 result code and an auth status other than -1; every
                // other reply, like a failed load, reaches the caller as onGetRealNameInfoFailed.
                if (result.isRealNameSucc()) {
                    callback.onGetRealNameInfoSucc(true, authStatus);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public ParsedData parseData(JSONObject json) {
                RealNameResult result = new RealNameResult();
                result.setResultCode(JsonParser.getInt(json, Base64DecryptUtils.decrypt(new byte[] {}, 238)));
                result.setAuthStatus(JsonParser.getInt(json, HexDecryptUtils.decrypt(new byte[] {}, 250)));
                return result;
            }

            @Override
            public boolean ignoreResultCodeCheck() {
                return true;
            }
        };
        ReportClient.request(Base64DecryptUtils.decrypt(new byte[] {}, 10),
                map, loadCallback, parser);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {

    }

    @Override
    public void exit(Activity activity, final VivoExitCallback callback) {
        // Without an activity to host the dialog or a callback to notify, nothing is shown.
        if (activity == null || callback == null) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(HexDecryptUtils.decrypt(new byte[] {}, 0));
        AlertDialog tipDialog = dialog.setNegativeButton(HexDecryptUtils.decrypt(new byte[] {}, 135),
                new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                callback.onExitCancel();
            }
        }).setPositiveButton(Base64DecryptUtils.decrypt(new byte[] {}, 12), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                callback.onExitConfirm();
                // On confirm, the callback runs first, then the pay record store is cleared and an
                // exit report is sent.
                AccountRecordStore.getInstance().clear();

                // Play time is the time since initSdk; for example, init at 1000 ms and exit at
                // 61000 ms reports 60000.
                long costTime = System.currentTimeMillis() - initTime;
                HashMap<String, String> params = new HashMap<String, String>();
                String timeStamp = String.valueOf(System.currentTimeMillis());
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 79), timeStamp);
                params.put(HexDecryptUtils.decrypt(new byte[] {}, 246),
                        Base64DecryptUtils.decrypt(new byte[] {}, 213));
                String playTime = String.valueOf(costTime);
                params.put(HexDecryptUtils.decrypt(new byte[] {}, 58), playTime);
                ReportHelper.reportWithVersion(params,
                        context, 1, context.getPackageName(), null);
            }
        }).setCancelable(false).create();
        // Neither the back key nor a touch outside can dismiss the dialog, so the user must pick
        // one of the two buttons.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    @Override
    public AdReportParams getUserInfo(final String openId) {
        // Returns the account manager's current login info; openId is not consulted.
        return VivoAccountManager.getInstance().getLoginInfo();
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback) {
        // Recharge is answered at once with code -11 and no payload.
        callback.onVivoPayResult(-11, null);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Community info is reported as unavailable, with empty strings.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Shows a short toast on the context stored by initSdk, whatever jumpType is passed.
        Toast.makeText(context,
                HexDecryptUtils.decrypt(new byte[] {}, 20), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        // A null handler is rejected with a RuntimeException; otherwise the handler is told at
        // once that the feature is disabled.
        if (secretaryHandler == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[] {}, 232));
        }
        secretaryHandler.onSecretaryEnable(false, 4);
    }

    @Override
    public void registerOrderResultEventHandler(final Context context,
            final MissOrderEventHandler pluginOrderCallback) {
        // The stored-context check comes before the process check, so this throws whenever initSdk
        // has not stored a context, including after its early return in the other process.
        if (this.context == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[] {}, 73));
        }

        if (otherProcess) {
            return;
        }

        // The manager is built from the stored context rather than the context argument, and the
        // pay store is then switched to alternate mode.
        orderManager = new OrderManager(this.context, pluginOrderCallback);
        AccountRecordStore.getInstance().setAlternateMode(true);
    }

    @Override
    public void queryOrderResult(final String order) {
        if (orderManager == null) {
            // Calling this before registerOrderResultEventHandler fails fast with a
            // RuntimeException.
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[] {}, 72));
        }
        // The query runs later on the UI thread, while the report below is sent right away without
        // waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {

            @Override
            public void doTask() {
                orderManager.queryOrderInfo(order, appId);
            }
        });
        String position = HexDecryptUtils.decrypt(new byte[] {}, 132);
        ReportHelper.reportParams(context,
                Base64DecryptUtils.decrypt(new byte[] {}, 158), position);
    }

    @Override
    public void reportOrderComplete(final List<String> ids, boolean iapSuccess) {
        // Unlike queryOrderResult, a missing manager is silently ignored here.
        if (orderManager == null) {
            return;
        }

        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderManager.reportOrders(ids, appId);
            }
        });

        StringBuilder orderIds = new StringBuilder();
        // Joins the ids with a separator placed only between items, so [a, b, c] gives a, sep, b,
        // sep, c, and a single id gives itself.
        for (int i = 0; i < ids.size(); i++) {
            orderIds.append(ids.get(i));
            if (i < ids.size() - 1) {
                orderIds.append(HexDecryptUtils.decrypt(new byte[] {}, 176));
            }
        }

        // Checked on the calling thread, so it may run before the posted reportOrders has.
        boolean orderExist = orderManager.hasCachedOrder(ids);
        // An empty id list yields an empty string and no report is sent; otherwise the position
        // reflects whether the orders were cached.
        if (!TextUtils.isEmpty(orderIds.toString())) {
            String position = orderExist ? Base64DecryptUtils.decrypt(new byte[] {}, 215)
                    : HexDecryptUtils.decrypt(new byte[] {}, 47);
            ReportHelper.reportParams(context,
                    Base64DecryptUtils.decrypt(new byte[] {}, 101),
                    position, orderIds.toString());
        }
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configMap,
            SdkInitCallback initCallback, InitCallback initFeedBack) {
        // The base initialisation runs first, before otherProcess and configInfo are read.
        super.initSdk(context, appId, configMap, initCallback, initFeedBack);

        // In the other process only a debug log is written, so context, appId and initTime stay
        // unset.
        if (otherProcess) {
            LOG.d(HexDecryptUtils.decrypt(new byte[] {}, 23),
                    Base64DecryptUtils.decrypt(new byte[] {}, 184));
            return;
        }
        VivoAccountManager.getInstance().init(context, configInfo);

        this.context = context;
        this.appId = appId;
        ParamsCache.getInstance().init(this.context);

        // Marks the start of the play time that exit later reports.
        initTime = System.currentTimeMillis();
        HashMap<String, String> maps = new HashMap<String, String>();
        String timeStamp = String.valueOf(initTime);
        maps.put(Base64DecryptUtils.decrypt(new byte[] {}, 18), timeStamp);
        maps.put(Base64DecryptUtils.decrypt(new byte[] {}, 24),
                Base64DecryptUtils.decrypt(new byte[] {}, 50));
        maps.put(HexDecryptUtils.decrypt(new byte[] {}, 106), HexDecryptUtils.decrypt(new byte[] {}, 241));
        ReportHelper.reportWithVersion(maps,
                context, 1, context.getPackageName(), null);
    }

    /**
     * Holds the parsed reply of the real-name request; the private constructor limits creation to
     * this class and its outer class, where the getRealNameInfo parser builds it.
     */
    public static class RealNameResult extends ParsedData {
        public int resultCode;
        public int authStatus;

        private RealNameResult() {}

        public void setResultCode(int code) {
            resultCode = code;
        }

        public void setAuthStatus(int status) {
            authStatus = status;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public boolean isRealNameSucc() {
            // For example, code 200 with status 0 succeeds, 200 with -1 fails, and 500 fails
            // whatever the status.
            return resultCode == 200 && authStatus != -1;
        }
    }
}
