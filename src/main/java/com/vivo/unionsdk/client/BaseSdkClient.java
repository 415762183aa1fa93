/*
 * Provides the shared start-up and dispatch logic behind ISdkClient. initSdk copies the caller's
 * map into configInfo and validates thread, product id and process through checkProcess. In a
 * secondary process it stops there. Otherwise it starts the singleton services and begins a config
 * fetch that records a product flag. It then installs hooks, whose completion task registers
 * modules, sets lifecycle state 2 and reports init finished. otherProcess and configInfo are the
 * state subclasses read after calling super.initSdk. Many interface methods have empty bodies
 * here, and doCall routes generic calls through CallHandlerFactory.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.AppConfigStore;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.config3.AuthSession;
import com.vivo.unionsdk.config3.SdkInitializer;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.module.ModuleLoader;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.ClientProvider;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Only checkProcess sets this, and only to true; nothing shown clears it, and subclasses read
     * it to skip work outside the configured process.
     */
    public boolean otherProcess;
    /**
     * Filled from the user map on each initSdk call; checkProcess may also change its app type.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    // Marks otherProcess when the SDK is initialised outside the configured process.
    private boolean checkProcess(Context context, String productId, VivoConfigInfo config) {
        // Init must run on the context's main looper; any other thread gets an
        // IllegalArgumentException before any state beyond configInfo is touched.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[0], 198));
        }
        // A null or empty product id is rejected here as well.
        if (TextUtils.isEmpty(productId)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[0], 218));
        }
        // An empty configured process name falls back to the package name, which is the name of
        // the app's default process.
        String apkPack = config.getProcessName();
        if (TextUtils.isEmpty(apkPack)) {
            apkPack = context.getPackageName();
        }
        // An app type of -1 is treated as unset and replaced with 1.
        if (config.getAppType() == -1) {
            config.setAppType(1);
        }
        String runningPack = Helpers.getCurrentProcessName(context);
        String txt = Base64DecryptUtils.decrypt(new byte[0], 214) + apkPack + HexDecryptUtils.decrypt(new byte[0], 191) + runningPack;
        LOG.d(HexDecryptUtils.decrypt(new byte[0], 6), txt);
        // The boolean result is not read by initSdk, which checks otherProcess instead.
        if (apkPack.equals(runningPack)) {
            return true;
        }
        this.otherProcess = true;
        return false;
    }

    @Override
    public void initSdk(Context context, final String productId, final Map<String, String> userMap, final SdkInitCallback callback, InitCallback initCallback) {
        this.configInfo.fromMap(userMap);
        this.configInfo.setInitCallback(initCallback);
        SdkInitializer.getInstance().setEnabledAndChannel(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        // Exceptions thrown inside checkProcess propagate from here, before any service below is
        // started.
        checkProcess(context, productId, this.configInfo);
        // In a secondary process, configInfo and SdkInitializer are already set, but no service
        // starts and the SdkInitCallback is never called.
        if (this.otherProcess) {
            return;
        }
        Wave.start();
        SdkBootstrap.init(context);
        ChannelInfoManager.getInstance().init(context);
        ConfigManager.getInstance().init(context);
        // Runs after ConfigManager.init, because it fetches through that manager.
        loadProductFlags(context);
        AuthSession.getInstance().setAuthKey(productId);
        // Lifecycle state 1 marks start-up in progress; the hook task below raises it to 2, and
        // registerLoginInfo later moves it to 3 and then 4.
        ActivityLifecycleManager.getInstance().setState(1);
        // userMap.get here needs a non-null map, or a NullPointerException is thrown.
        HookInstaller.install(context, userMap.get(HexDecryptUtils.decrypt(new byte[0], 94)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(HexDecryptUtils.decrypt(new byte[0], 203), HexDecryptUtils.decrypt(new byte[0], 200));
                // Runs when hook installation completes: modules are registered before state 2 and
                // before the caller's onInitFinished, so the callback sees them in place.
                ModuleLoader.registerModules(ClientProvider.get(), userMap);
                ActivityLifecycleManager.getInstance().setState(2);
                callback.onInitFinished();
            }
        });
    }

    /**
     * Chooses a config key by device type and fetches config for this package. On each update, it
     * stores a flag under the same key: false for an empty list, otherwise true when the list
     * holds a fixed marker or this device's product name. For example, a list that contains the
     * device's product name yields true.
     */
    private void loadProductFlags(final Context context) {
        final String flagKey;
        if (Helpers.isVivoMobile()) {
            flagKey = HexDecryptUtils.decrypt(new byte[0], 202);
        } else {
            flagKey = HexDecryptUtils.decrypt(new byte[0], 87);
        }
        ConfigManager.getInstance().fetchConfig(context.getPackageName(), new ConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated() {
                String list = ConfigManager.getInstance().getConfig(flagKey, "");
                boolean z = !TextUtils.isEmpty(list) && (list.contains(Base64DecryptUtils.decrypt(new byte[0], 154)) || list.contains(Device.getProductName()));
                AppConfigStore.getInstance(context).saveFlag(flagKey, z);
            }
        });
    }

    @Override
    public String getVersion() {
        // Returns a fixed string; no state is consulted.
        return Base64DecryptUtils.decrypt(new byte[0], 197);
    }

    @Override
    public void jumpGameCenter(Activity context) {
        // Builds launch parameters from five put calls, two of which carry this app's package
        // name, and then opens the game center through JumpUtils.
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[0], 58), Base64DecryptUtils.decrypt(new byte[0], 183));
        params.put(Base64DecryptUtils.decrypt(new byte[0], 88), context.getPackageName());
        params.put(Base64DecryptUtils.decrypt(new byte[0], 227), context.getPackageName());
        params.put(Base64DecryptUtils.decrypt(new byte[0], 96), Base64DecryptUtils.decrypt(new byte[0], 68));
        params.put(Base64DecryptUtils.decrypt(new byte[0], 99), HexDecryptUtils.decrypt(new byte[0], 248));
        JumpUtils.jumpToGameCenter(context, HexDecryptUtils.decrypt(new byte[0], 158), context.getPackageName(), params);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // The callback is queued with ChannelInfoManager, which initSdk initialises.
        ChannelInfoManager.getInstance().addCallback(callback);
    }

    @Override
    public void onCrash(Throwable e) {
        CrashReporter.getInstance().report(e, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // Launches SdkInitializer, whose enabled flag and channel were set in initSdk.
        SdkInitializer.getInstance().launch(context);
    }

    /**
     * Has no effect in this class; DefaultSdkClient forwards it to UnionSdkManager.
     */
    @Override
    public void paySign(Activity context, SignPayInfo vivoSignInfo, SignPayResultCallback callback) {
    }

    @Override
    public void doAuthentication(AuthenticCallback callBack, Activity activity, String areaInfo) {
        AuthSession.getInstance().startAuth(callBack, activity, areaInfo);
    }

    @Override
    public void registerLoginInfo(Activity activity, String ssoid, String openid, String userName, String phoneMask) {
        // Only advances from state 2 or below, stepping through 3 to 4. For example, state 2 ends
        // at 4, while a client already at 4 keeps 4, so repeated logins never move the state back.
        if (ActivityLifecycleManager.getInstance().getState() <= 2) {
            ActivityLifecycleManager.getInstance().setState(3);
            ActivityLifecycleManager.getInstance().setState(4);
        }
    }

    /**
     * This method and the empty ones below have no effect here; DefaultSdkClient overrides each of
     * them with a UnionSdkManager call.
     */
    @Override
    public void sendCommand(Context context, String unionCommand, String commandData, VivoCallback callback) {
    }

    @Override
    public void gameVibrate(int vibrationType) {
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void showCoolLight(int light) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void payWithhold(Activity context, VivoPayInfo vivoPayParams, VivoPayCallback callback) {
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    @Override
    public void payForGame(Activity context, VivoPayInfo vivoPayParams, VivoPayCallback callback) {
    }

    @Override
    public void doCall(SdkCall call) {
        // The factory picks a handler for this call, and the handler receives this client so it
        // can call back into its methods.
        CallHandlerFactory.create(call).handle(this, call);
    }
}
