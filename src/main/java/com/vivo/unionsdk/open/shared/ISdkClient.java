/*
 * Declares the operations a client serves, from login, pay and order follow-up to vibration, jumps
 * and generic named calls. VivoUnionSDK forwards its public methods here and SdkCall reaches
 * doCall, both through SdkClientManager's proxy. Replies come back through the callback or handler
 * object each method receives; only getVersion and getUserInfo hand back a value.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * The client the SDK hands every call to: the built-in clients or one loaded from a plug-in. Calls go through
 * a proxy that queues them until the client is ready, so no method returns a primitive.
 */
public interface ISdkClient {
    /**
     * Takes the app id, a string-to-string config map and two distinct callback types.
     */
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback callback, InitCallback initCallback);

    String getVersion();

    void jumpGameCenter(Activity activity);

    void getChannelInfo(ChannelInfoCallback callback);

    void onCrash(Throwable throwable);

    void onPrivacyAgreed(Context context);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void doAuthentication(AuthenticCallback callback, Activity activity, String areaInfo);

    void registerLoginInfo(Activity activity, String ssoid, String openid, String userName, String phoneMask);

    void sendCommand(Context context, String command, String commandData, VivoCallback callback);

    void gameVibrate(int effectId);

    void cancelVibrate();

    void showCoolLight(int level);

    void reset();

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Receives the role as VivoRoleInfo, whose toMapParams gives its five fields as a string map.
     */
    void reportRoleInfo(VivoRoleInfo roleInfo);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Entry for SdkCall.call(), which passes the whole call object so its name, context and
     * callback are read from it.
     */
    void doCall(SdkCall call);

    AdReportParams getUserInfo(String openId);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    /**
     * Reached from VivoUnionSDK.queryMissOrderResult with the order number unchanged.
     */
    void queryOrderResult(String orderNo);

    /**
     * The success flag is true whenever the game uses VivoUnionSDK's single-argument
     * reportOrderComplete.
     */
    void reportOrderComplete(List<String> transNos, boolean success);

    /**
     * Reached from VivoUnionSDK.registerMissOrderEventHandler, which keeps its own public name.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void login(Activity activity);

    void exit(Activity activity, VivoExitCallback callback);

    /**
     * VivoUnionSDK exposes only payV2 of the four pay-style methods; payForGame and payWithhold
     * take the same activity, pay info and callback, and payNowV2 adds an int type.
     */
    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int type);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void jumpTo(VivoConstants.JumpType jumpType);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);
}
