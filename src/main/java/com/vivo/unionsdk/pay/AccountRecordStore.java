/*
 * Holds the state of one web payment at a time in a shared instance. startPay or startPayWithType
 * resets that state, keeps the callback and pay info, builds a parameter map from the pay info
 * plus any stored report parameters, appends it to a base URL, and opens it through
 * VivoAccountManager. resumePay reopens the same URL and adds one to a pending count, and
 * finishPay uses up one pending count per call before it acts. recordOrderResult stores the
 * outcome, and finishPay passes it, or a fallback with code -1, to the callback, reports it, then
 * resets.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.unionsdk.config3.VivoAccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

public class AccountRecordStore {
    private static AccountRecordStore instance;

    /**
     * Built by the latest start call and reopened by resumePay; reset sets it to null, and that
     * disables resumePay.
     */
    private String payUrl;
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    /**
     * Filled from a cookie or from ad parameters; resetPayState keeps it, so each later payment
     * reuses it until clear drops it.
     */
    private PayCookieInfo reportParams;
    /**
     * Counts reopenings by resumePay not yet matched by finishPay: start, then resume twice, gives
     * 2, so the first two finishPay calls only lower it to 1 and 0, and the third delivers the
     * result.
     */
    private int pendingCount;
    private boolean payInProgress;
    /**
     * Set by recordOrderResult; when still null at finishPay, a fallback result is built there.
     */
    private OrderResultInfo orderResult;
    /**
     * Chooses between two values of one parameter in both start methods; neither resetPayState nor
     * clear changes it.
     */
    private boolean alternateMode;

    public static synchronized AccountRecordStore getInstance() {
        if (instance == null) {
            instance = new AccountRecordStore();
        }
        return instance;
    }

    /**
     * Clears only per-payment data; payCallback, reportParams and alternateMode survive.
     */
    private void resetPayState() {
        payInProgress = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        pendingCount = 0;
    }

    public boolean isPayInProgress() {
        return payInProgress;
    }

    /**
     * Unlike resetPayState this also drops the report parameters; the callback and alternate mode
     * are still kept.
     */
    public void clear() {
        resetPayState();
        reportParams = null;
    }

    /**
     * Sends one report with a single fixed parameter, after each start call has opened its URL.
     */
    private void reportPayEvent(Context context) {
        String[] params = {HexDecryptUtils.decrypt(new byte[]{}, 138)};
        ReportHelper.reportParams(context, HexDecryptUtils.decrypt(new byte[]{}, 153), params);
    }

    public void loadUserCookie(String cookie) {
        reportParams = CookieHelper.parseUserCookie(cookie);
    }

    /**
     * A null argument leaves the earlier report parameters as they were; the package name fills
     * both of the first two constructor arguments.
     */
    public void applyAdReportParams(AdReportParams params) {
        if (params == null) {
            return;
        }
        reportParams = new PayCookieInfo(params.getPackageName(), params.getPackageName(), params.getSourceId());
        VivoAccountManager.getInstance().setLoginInfo(params);
    }

    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Resetting first keeps a stale result or pending count from an earlier payment out of
        // this one.
        resetPayState();
        payCallback = callback;
        this.payInfo = payInfo;

        ReportHelper.reportPayInfo(activity, payInfo);

        // Starts from the pay info's own map; each later put replaces any entry with the same key.
        Map<String, String> params = payInfo.toMapParams();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 253));

        String orderAmount = payInfo.getOrderAmount();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), orderAmount);

        String desc = payInfo.getProductDesc();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 93), desc);

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 209));

        String transNo = payInfo.getTransNo();
        // A null or empty transaction number both take the first branch.
        if (TextUtils.isEmpty(transNo)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 101));
        } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 199));
        }

        // Adds three entries only when report parameters are loaded; otherwise none are added.
        addReportParams(params);

        String version = Helpers.formatPackageVersion(activity);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 87), version);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 14));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 2),
                alternateMode ? HexDecryptUtils.decrypt(new byte[]{}, 28) : Base64DecryptUtils.decrypt(new byte[]{}, 214));

        Map<String, String> extraMap = payInfo.getExtraMap();
        // The entry is added only when the pay info carries an extra map that contains the checked
        // key.
        if (extraMap != null && extraMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 143))) {
            String extraValue = extraMap.get(HexDecryptUtils.decrypt(new byte[]{}, 203));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 39), extraValue);
        }

        // The in-progress flag is set only once the URL exists, so isPayInProgress is never true
        // without a URL to reopen.
        payUrl = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 145), params);
        payInProgress = true;

        VivoAccountManager.getInstance().openWebUrl(activity, payUrl, 1);
        // Reported after the URL is opened, using the application context rather than the
        // activity.
        reportPayEvent(activity.getApplicationContext());
    }

    /**
     * Three separate entries come from the stored cookie info: the resolved package name, the
     * plain package name and the source id.
     */
    private void addReportParams(Map<String, String> params) {
        if (params == null || reportParams == null) return;
        String packageName = reportParams.getResolvedPackageName();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 90), packageName);
        String path = reportParams.getPackageName();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 158), path);
        String sourceId = reportParams.getSourceId();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 192), sourceId);
    }

    /**
     * Same flow as startPay, but it adds the type as a decimal string (type 3 becomes "3") and has
     * no extra-map step.
     */
    public void startPayWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int type) {
        resetPayState();
        payCallback = callback;
        this.payInfo = payInfo;

        ReportHelper.reportPayInfo(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 0));

        String typeStr = String.valueOf(type);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 16), typeStr);

        String orderAmount = payInfo.getOrderAmount();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), orderAmount);

        String desc = payInfo.getProductDesc();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), desc);

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 189));

        String transNo = payInfo.getTransNo();
        if (TextUtils.isEmpty(transNo)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 182));
        } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 54));
        }

        addReportParams(params);

        String version = Helpers.formatPackageVersion(activity);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 86), version);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                alternateMode ? Base64DecryptUtils.decrypt(new byte[]{}, 148) : HexDecryptUtils.decrypt(new byte[]{}, 183));

        payUrl = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 40), params);
        payInProgress = true;

        VivoAccountManager.getInstance().openWebUrl(activity, payUrl, 1);
        reportPayEvent(activity.getApplicationContext());
    }

    // 恢复支付
    public void resumePay(Activity activity) {
        // Acts only between a start call and the reset in finishPay; otherwise nothing opens and
        // the count stays the same.
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            pendingCount++;
            VivoAccountManager.getInstance().openWebUrl(activity, payUrl, 1);
        }
    }

    // 记录支付结果
    public void recordOrderResult(int resultCode, String cpOrderNo, String transNo) {
        // Results arriving when no payment is active are dropped, because reset clears payInfo.
        if (payInfo == null || payCallback == null) return;

        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 37) + resultCode +
                Base64DecryptUtils.decrypt(new byte[]{}, 130) + cpOrderNo +
                HexDecryptUtils.decrypt(new byte[]{}, 83) + transNo;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 169), msg);

        // The price comes from the stored pay info, not from the caller, and a later call replaces
        // an earlier result, so the last one wins.
        orderResult = new OrderResultInfo.Builder()
                .transNo(transNo)
                .cpOrderNumber(cpOrderNo)
                .productPrice(payInfo.getOrderAmount())
                .resultCode(resultCode)
                .build();
    }

    // 完成支付
    public void finishPay(Context context) {
        // Each reopening by resumePay absorbs one finish, so only the finish matching the latest
        // open delivers a result.
        if (pendingCount > 0) {
            pendingCount--;
            return;
        }

        // No result was recorded, so code -1 is sent with the transaction and order numbers of the
        // stored pay info.
        if (orderResult == null) {
            orderResult = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
        }

        // Callback, report and log all read orderResult and payInfo, so the reset has to come
        // last.
        payCallback.onVivoPayResult(orderResult.getResultCode(), orderResult);
        reportPayResult(context, orderResult.getResultCode(), payInfo.getTransNo());

        String finishMsg = HexDecryptUtils.decrypt(new byte[]{}, 49) + orderResult.getResultCode()
                + HexDecryptUtils.decrypt(new byte[]{}, 183) + orderResult.getTransNo();
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 26), finishMsg);

        resetPayState();
    }

    /**
     * The report array holds a fixed tag, the result code as text, and the transaction number.
     */
    private void reportPayResult(Context context, int resultCode, String transNo) {
        String[] params = {HexDecryptUtils.decrypt(new byte[]{}, 126), String.valueOf(resultCode), transNo};
        ReportHelper.reportParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 168), params);
    }

    /**
     * Read only when a URL is built, so the change affects the next start call, not an open
     * payment.
     */
    public void setAlternateMode(boolean enabled) {
        alternateMode = enabled;
    }
}
