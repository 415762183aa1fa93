/*
 * Exposes the SDK to the game as static methods. initSdk sets the log flag, stores the app id in
 * SdkSettings and then initialises SdkClientManager with the id and config. Every other method
 * looks up the manager's proxy client and forwards its arguments unchanged, so none of them
 * returns a result and answers come back through the callbacks or handlers passed in.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.client.loader.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/**
 * The account and pay client's API for the game: initSdk starts the SDK, every other call goes to the client
 * through its proxy, which holds calls until the client is ready.
 */
public class VivoUnionSDK {

    /**
     * Fetched anew on each call rather than cached in a field, so each method reaches whatever
     * proxy the manager returns at that moment.
     */
    private static ISdkClient client() {
        return SdkClientManager.getInstance().getProxyClient();
    }

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        LOG.DEBUG = debug;
        // The app id is saved before the manager's init runs, so it is already stored when init
        // starts.
        SdkSettings.getInstance(context).saveAppId(appId);
        SdkClientManager.getInstance().init(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    /**
     * The public miss-order names map onto the client's order-result methods, here and in
     * queryMissOrderResult below.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String orderNo) {
        client().queryOrderResult(orderNo);
    }

    public static void reportOrderComplete(List<String> transNos) {
        // The single-argument form reports the orders as successful.
        reportOrderComplete(transNos, true);
    }

    public static void reportOrderComplete(List<String> transNos, boolean success) {
        client().reportOrderComplete(transNos, success);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }
}
