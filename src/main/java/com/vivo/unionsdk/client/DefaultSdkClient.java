/*
 * Extends the base client by running its start-up and then handing most work to the
 * UnionSdkManager singleton. initSdk calls super first and then reads otherProcess. In a secondary
 * process it only logs; otherwise it initialises UnionSdkManager with the product id and the
 * filled configInfo. The remaining methods mostly forward their arguments unchanged to one
 * UnionSdkManager method each. Only registerOrderResultEventHandler checks otherProcess first.
 * getUserInfo reads ParamsCache instead, and fillRealNameInfo does nothing.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.sdkplugin.params.ParamsCache;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class DefaultSdkClient extends BaseSdkClient {
    @Override
    public void initSdk(Context context, String productId, Map<String, String> map, SdkInitCallback call, InitCallback init) {
        // super must run first, because it sets otherProcess and fills configInfo, and both are
        // read just below.
        super.initSdk(context, productId, map, call, init);
        if (this.otherProcess) {
            LOG.d(HexDecryptUtils.decrypt(new byte[0], 81), Base64DecryptUtils.decrypt(new byte[0], 231));
        } else {
            // Gets the configInfo that the base init filled and that checkProcess may have
            // adjusted.
            UnionSdkManager.getInstance().init(context, productId, false, this.configInfo);
        }
    }

    @Override
    public AdReportParams getUserInfo(String userId) {
        // Uses userId as the ParamsCache lookup key and returns whatever that lookup yields.
        return ParamsCache.getInstance().findByPackage(userId);
    }

    @Override
    public void paySign(Activity context, SignPayInfo vivoSignInfo, SignPayResultCallback callback) {
        UnionSdkManager.getInstance().signPay(context, vivoSignInfo, callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String ssoid, String openid, String userName, String phoneMask) {
        // Replaces the base version without calling super, so the lifecycle state steps to 3 and 4
        // do not happen here.
        UnionSdkManager.getInstance().registerLogin(activity, ssoid, openid, userName, phoneMask);
    }

    /**
     * Empty body: the callback is never invoked.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionSdkManager.getInstance().queryRealNameInfo(activity, callback);
    }

    @Override
    public void queryOrderResult(String orderNum) {
        // The order number is handed to requestAuthorization.
        UnionSdkManager.getInstance().requestAuthorization(orderNum);
    }

    @Override
    public void reportOrderComplete(List<String> orderResults, boolean result) {
        // Only the order list reaches sendMissOrderList; the result flag is not read here.
        UnionSdkManager.getInstance().sendMissOrderList(orderResults);
    }

    @Override
    public void registerOrderResultEventHandler(Context activity, MissOrderEventHandler handler) {
        // Skipped in a secondary process, where initSdk did not initialise UnionSdkManager.
        if (!this.otherProcess) {
            UnionSdkManager.getInstance().setMissOrderHandler(activity, handler);
        }
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().recharge(activity, vivoRechargeInfo, vivoPayCallback);
    }

    @Override
    public void payForGame(Activity context, VivoPayInfo vivoPayParams, VivoPayCallback callback) {
        // Each pay method maps to a different UnionSdkManager entry: this one to payOrder,
        // payWithhold to payWithHold, payV2 to payWithPushBySdk, and payNowV2 to payWithType with
        // appPay passed through.
        UnionSdkManager.getInstance().payOrder(context, vivoPayParams, callback);
    }

    @Override
    public void payWithhold(Activity context, VivoPayInfo vivoPayParams, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payWithHold(context, vivoPayParams, callback);
    }

    @Override
    public void login(Activity context) {
        // Login opens the account center instead of returning a result; results presumably come
        // back through callbacks registered with registerAccountCallback.
        UnionSdkManager.getInstance().jumpToAccountCenter(context);
    }

    @Override
    public void exit(Activity context, VivoExitCallback vivoExitCallback) {
        UnionSdkManager.getInstance().exit(context, vivoExitCallback);
    }

    @Override
    public void payV2(Activity context, VivoPayInfo vivoPayParams, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payWithPushBySdk(context, vivoPayParams, callback);
    }

    @Override
    public void payNowV2(Activity context, VivoPayInfo vivoPayParams, VivoPayCallback callback, int appPay) {
        // appPay is forwarded untouched; its meaning is decided inside payWithType.
        UnionSdkManager.getInstance().payWithType(context, vivoPayParams, callback, appPay);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionSdkManager.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void sendCommand(Context context, String unionCommand, String commandData, VivoCallback callback) {
        // Overrides the base no-op, so commands are only delivered when this subclass is used.
        UnionSdkManager.getInstance().callUnionApi(context, unionCommand, commandData, callback);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // The jump type is passed straight to openFeature, which selects the feature.
        UnionSdkManager.getInstance().openFeature(jumpType);
    }

    @Override
    public void gameVibrate(int vibrationType) {
        UnionSdkManager.getInstance().playGameVibrate(vibrationType);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void reset() {
        // reset maps to releaseContext, which releases the context held by UnionSdkManager.
        UnionSdkManager.getInstance().releaseContext();
    }

    @Override
    public void showCoolLight(int light) {
        UnionSdkManager.getInstance().showCoolLight(light);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        UnionSdkManager.getInstance().requestCommunity(callback);
    }

    @Override
    public void registerSecretaryHandler(Context activity, SecretaryHandler handler) {
        // The context is stored with the handler so UnionSdkManager can deliver secretary events
        // later.
        UnionSdkManager.getInstance().setSecretaryHandler(activity, handler);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        // Callbacks are added rather than replaced, so several account callbacks can be
        // registered.
        UnionSdkManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        // Overrides the base no-op, which means role reports are only sent from this subclass.
        UnionSdkManager.getInstance().reportRoleInfo(roleInfo);
    }
}
