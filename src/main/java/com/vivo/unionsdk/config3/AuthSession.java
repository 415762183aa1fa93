/*
 * Runs one authentication attempt at a time through a process-wide instance. startAuth collects
 * the caller's account and token from the cached report parameters, reports the start, and
 * launches a PayContext. That launch happens at once, or, when the dynamic plugin is available,
 * later in onConnectResult once the plugin service connection reports back. onAuthSuccess and
 * onAuthFailed pass the outcome to the stored callback, report it and drop the per-attempt
 * references. sendCommand and checkApkAbility use the plugin service while the dynamic client is
 * available and otherwise fall back to CommandClient.
 */
package com.vivo.unionsdk.config3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PayContext;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.sdkplugin.params.ParamsCache;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.service.ClientBase;
import com.vivo.unionsdk.service.PluginServiceConnector;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AuthSession implements ClientBase.ConnectListener {
    private AuthenticCallback callback;
    private Activity activity;
    /**
     * Set when an attempt starts and cleared only by the delayed task posted in startAuth, so it
     * blocks new attempts for about one second, not for the whole attempt.
     */
    private boolean authStarted;
    private String authKey;
    private String account;
    private String token;
    private String callerTag;
    /**
     * Non-null only while a plugin connection is in use; getService treats null as no service, and
     * both a failed connect and resetState clear it.
     */
    private PluginServiceConnector serviceClient;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that first calls
     * getInstance, and that thread must have a Looper.
     */
    private Handler handler;
    /**
     * Reused across attempts: fillResultParams overwrites the same three keys, and getResultParams
     * returns this map itself.
     */
    private HashMap<String, String> resultParams;

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public static class SingletonHolder {
        public static AuthSession instance = new AuthSession();
    }

    public static AuthSession getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isDynamicAvailable() {
        return DynamicClient.getInstance().isAvailable();
    }

    private AuthSession() {
        this.authStarted = false;
        this.handler = new Handler();
        this.resultParams = new HashMap<>();
    }

    /**
     * Returns null when there is no connector or it has no bound service yet, so every caller
     * checks for null before use.
     */
    private ExecuteServiceAIDL getService() {
        if(serviceClient != null && serviceClient.getExecuteService() != null) {
            return serviceClient.getExecuteService();
        } else {
            return null;
        }
    }

    @Override
    public void onConnectResult(int status) {
        // A non-zero status counts as a failed connection; clearing the connector makes later
        // service calls find no service, but the PayContext below is started either way.
        if(status != 0) {
            serviceClient = null;
        }
        PayContext.create(callback, activity, callerTag, authKey, account, token).start();
    }

    /**
     * When nothing is cached for the package, account and token keep their values from an earlier
     * attempt.
     */
    private void loadAccount(String packageName) {
        AdReportParams rptParams = ParamsCache.getInstance().findByPackage(packageName);
        if(rptParams != null) {
            account = rptParams.getRefKeyOrSourceId();
            token = rptParams.getToken();
        }
    }

    private void fillResultParams() {
        resultParams.put(HexDecryptUtils.decrypt(new byte[]{},216), authKey);
        resultParams.put(Base64DecryptUtils.decrypt(new byte[]{},74), account);
        resultParams.put(HexDecryptUtils.decrypt(new byte[]{},152), token);
    }

    public void startAuth(AuthenticCallback authCallback, Activity activity, String tag) {
        // A second call within the one-second window returns without invoking the callback.
        if(authStarted) {
            return;
        }
        String msg = HexDecryptUtils.decrypt(new byte[]{},193) + activity.getPackageName();
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{},117), msg);
        // Clears the re-entry guard after 1000 ms, whether or not the attempt has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authStarted = false;
            }
        }, 1000);
        authStarted = true;
        callback = authCallback;
        this.activity = activity;
        callerTag = tag;
        // Account and token must be loaded before fillResultParams and before PayContext is
        // created, because both read these fields.
        loadAccount(activity.getPackageName());
        fillResultParams();
        ReportHelper.reportParams(this.activity, Base64DecryptUtils.decrypt(new byte[]{},251), new String[0]);
        // initClient either starts an asynchronous connect whose callback launches PayContext, or
        // leaves serviceClient null, in which case the launch happens just below.
        initClient(activity);
        if(serviceClient == null) {
            PayContext.create(authCallback, activity, tag, authKey, account, token).start();
        }
    }

    private void sendToService(String packageName, BaseCommand cmd) {
        try {
            // With no bound service the command is not sent and the caller gets no error.
            if(getService() != null) {
                getService().doCommand(cmd.getCommandKey(),cmd.getJsonArg(), packageName, CommandClient.SDK_VERSION);
            }
        } catch (RemoteException e) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{},125), Base64DecryptUtils.decrypt(new byte[]{},164), e);
        }
    }

    private boolean checkApkAbilityViaService(String ability) {
        if(getService() != null) {
            try {
                // A missing service and a RemoteException both end in false.
                return getService().checkApkAbility(ability, null, null);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public Map<String, String> getResultParams() {
        return resultParams;
    }

    public void onAuthSuccess() {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{},153), Base64DecryptUtils.decrypt(new byte[]{},72));
        if(callback != null) {
            callback.verifyOk();
        }
        ReportHelper.reportParams(activity, HexDecryptUtils.decrypt(new byte[]{},212), new String[0]);
        resetState();
    }

    public void onAuthFailed(int code) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{},156) + code;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{},146), msg);
        if(callback != null) {
            callback.verifyFailed(code);
        }
        // The failure code is the single report argument, as a string.
        ReportHelper.reportParams(activity, HexDecryptUtils.decrypt(new byte[]{},161), new String[]{String.valueOf(code)});
        resetState();
    }

    /**
     * Clears only the callback, activity, connector and the SDK event listeners; authStarted,
     * account, token and resultParams are left as they are.
     */
    private void resetState() {
        activity = null;
        serviceClient = null;
        callback = null;
        UnionSdkManager.getInstance().clearGameEventListener();
        UnionSdkManager.getInstance().clearPayEventListener();
    }

    private void initClient(Context context) {
        if(isDynamicAvailable()) {
            int versionCode = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{},64));
            serviceClient = new PluginServiceConnector(context, Base64DecryptUtils.decrypt(new byte[]{},162),1,versionCode, this);
            serviceClient.connect();
            // CommandClient is initialised here only on the dynamic path.
            CommandClient.getInstance().init(context);
        } else {
            serviceClient = null;
        }
    }

    public void sendCommand(String packageName, BaseCommand cmd) {
        // Routing is chosen again on every call, so a change in plugin availability switches the
        // path for later commands.
        if(isDynamicAvailable()) {
            sendToService(packageName, cmd);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    public boolean checkApkAbility(String ability) {
        if(isDynamicAvailable()) {
            return checkApkAbilityViaService(ability);
        }
        return CommandClient.getInstance().checkApkAbility(ability);
    }
}
