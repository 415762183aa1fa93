/*
 * Binds the host app to a remote plugin service, registers this process with it, and turns the
 * service's binder callbacks into UnionSdkManager calls on the main thread. connect posts a bind
 * attempt 100 ms later. A failed bind goes through retryBind, which may first start a fallback
 * activity and then tries up to three binds before reporting result 3 to the connect listener.
 * Once connected, the server version picks either the legacy registerCallBack path (below 600) or
 * registerClient plus registerProcessDeath. The registered flag, raised by a disconnect and
 * cleared after each connect, decides whether a connect counts as a first connection (listener
 * gets 0) or as a reconnect that resends login state and any pending command.
 */
package com.vivo.unionsdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.sdkplugin.params.ParamsCache;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * The context, clientId, clientType and connectListener used throughout are inherited from
 * ClientBase.
 */
public class PluginServiceConnector extends ClientBase {

    /**
     * Counts bind attempts in the current retry cycle. retryBind stops recursing at 3 and resets
     * it to 0 on success or when it gives up.
     */
    private int bindRetryCount;
    /**
     * True once launchFallbackActivity has started its activity in this cycle, so retryBind
     * launches it at most once per cycle. It is reset together with bindRetryCount.
     */
    private boolean activityLaunched = false;
    /**
     * Remote interface from the last onServiceConnected. It is null before the first connect and
     * after a disconnect.
     */
    private ExecuteServiceAIDL executeService;
    /**
     * Fixed in the constructor. It picks the registration path and answers isServerBefore600 and
     * isServerBefore620.
     */
    private int serverVersion = 0;
    /**
     * Handler on the main looper. The account and payment callbacks post their work here because
     * binder calls arrive on binder threads.
     */
    private Handler mainHandler;
    /**
     * Set true by onServiceDisconnected and cleared at the end of each successful
     * onServiceConnected, so a connect that sees true is a reconnect.
     */
    private boolean registered = false;
    /**
     * Holds the command stored by sendCommand. It is sent and cleared only in the reconnect branch
     * of onServiceConnected.
     */
    private BaseCommand pendingCommand = null;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The proxy is stored before registration, so getExecuteService returns it even if
            // registration then throws.
            executeService = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // Example: serverVersion 599 registers the three legacy callbacks with the package
                // name and screen orientation. A version of 600 or higher registers clientCallBack
                // with client id, client type and SDK version instead.
                if (PluginServiceConnector.this.serverVersion < 600) {
                    executeService.registerCallBack(
                            PluginServiceConnector.this.context.getPackageName(),
                            PluginServiceConnector.this.accountCallBack,
                            PluginServiceConnector.this.payRechargeCallBack,
                            PluginServiceConnector.this.context.getResources().getConfiguration().orientation,
                            PluginServiceConnector.this.singlePayCallBack);
                } else {
                    executeService.registerClient(
                            PluginServiceConnector.this.clientCallBack,
                            PluginServiceConnector.this.context.getPackageName(),
                            PluginServiceConnector.this.clientId,
                            PluginServiceConnector.this.clientType, CommandClient.SDK_VERSION);

                    // The service receives a fresh Binder created in this process together with
                    // the package name.
                    executeService.registerProcessDeath(new Binder(),
                            PluginServiceConnector.this.context.getPackageName());
                }
            } catch (RemoteException e) {
                // A failed registration logs the launch and retry state, starts a new bind cycle
                // and returns early. In that case registered keeps its value and the connect
                // listener hears nothing about this connection.
                String errorDetail = HexDecryptUtils.decrypt(new byte[]{}, 158)
                        + PluginServiceConnector.this.activityLaunched
                        + Base64DecryptUtils.decrypt(new byte[]{}, 38)
                        + PluginServiceConnector.this.bindRetryCount;
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 73), errorDetail);
                PluginServiceConnector.this.retryBind();
                e.printStackTrace();
                return;
            }

            String connectDetail = HexDecryptUtils.decrypt(new byte[]{}, 199)
                    + PluginServiceConnector.this.registered;

            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 125), connectDetail);
            // On a reconnect, restore the login state and resend the pending command
            if (PluginServiceConnector.this.registered) {
                CommandClient.getInstance().sendCommandToServer(
                        PluginServiceConnector.this.context.getPackageName(), new ClientReconnectRemoteCommand());
                AdReportParams adReportParams =
                        ParamsCache.getInstance().findByPackage(PluginServiceConnector.this.context.getPackageName());
                if (adReportParams != null) {
                    String sourceDetail = HexDecryptUtils.decrypt(new byte[]{}, 89)
                            + adReportParams.getSourceId();
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 165), sourceDetail);
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandParams(adReportParams);
                    // When the cached params refer to another entry by key, that entry is attached
                    // as a parent so the server gets both. A parent missing from the cache is
                    // skipped without logging.
                    if (adReportParams.hasRefKey()) {
                        AdReportParams parentParams =
                                ParamsCache.getInstance().getParamsByKey(adReportParams.getRefKey());
                        if (parentParams != null) {
                            String refDetail = Base64DecryptUtils.decrypt(new byte[]{}, 130)
                                    + parentParams.getSourceId();
                            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 193), refDetail);
                            restoreLoginStateCommand.addParentParam(parentParams);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(
                            PluginServiceConnector.this.context.getPackageName(),
                            restoreLoginStateCommand);
                }

                // The field is cleared before sending, so a later reconnect does not send the same
                // command again.
                if (PluginServiceConnector.this.pendingCommand != null) {
                    BaseCommand command = PluginServiceConnector.this.pendingCommand;
                    PluginServiceConnector.this.pendingCommand = null;
                    CommandClient.getInstance().sendCommandToServer(
                            PluginServiceConnector.this.context.getPackageName(),
                            command);
                }
            } else {
                // Result 0 marks the first successful connection, while retryBind reports 3 for
                // exhausted retries.
                PluginServiceConnector.this.connectListener.onConnectResult(0);
            }
            // Cleared after either branch, so the next connect counts as a first connection unless
            // a disconnect happens in between.
            PluginServiceConnector.this.registered = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            String disconnectMsg = HexDecryptUtils.decrypt(new byte[]{}, 162)
                    + componentName;
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 47), disconnectMsg);
            // Dropping the proxy makes getExecuteService return null until the next connect.
            // Raising registered sends that connect down the reconnect branch.
            executeService = null;
            PluginServiceConnector.this.registered = true;
            UnionSdkManager.getInstance().onServerDisconnected();
        }
    };

    /**
     * Builds an explicit intent with action, package and component all set, and binds with
     * BIND_AUTO_CREATE so the service is created if it is not running. The return value says only
     * whether bindService accepted the request; the connection itself arrives later in
     * onServiceConnected.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(
                HexDecryptUtils.decrypt(new byte[]{}, 203));
        intent.setPackage(
                HexDecryptUtils.decrypt(new byte[]{}, 245));
        intent.setComponent(
                new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 69),
                        HexDecryptUtils.decrypt(new byte[]{}, 53)));

        return this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Starts an explicit activity with FLAG_ACTIVITY_NEW_TASK, which is required when the context
     * is not an activity. On any exception it only logs and leaves activityLaunched false, so the
     * next retry tries the launch again.
     */
    private void launchFallbackActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    Base64DecryptUtils.decrypt(new byte[]{}, 233),
                    HexDecryptUtils.decrypt(new byte[]{}, 231)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            this.activityLaunched = true;
        } catch (Exception e) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                    HexDecryptUtils.decrypt(new byte[]{}, 149));
        }
    }

    /**
     * Trace from a fresh cycle where every bind fails: launch the activity, count 1, bind fails,
     * recurse; count 2, fails, recurse; count 3, fails, so both counters reset and the listener
     * gets 3. A success at any step resets both counters and returns.
     */
    private void retryBind() {
        if (!this.activityLaunched) {
            launchFallbackActivity();
        }
        this.bindRetryCount++;
        if (bindPluginService()) {
            this.activityLaunched = false;
            this.bindRetryCount = 0;
            return;
        }

        if (this.bindRetryCount < 3) {
            retryBind();
        } else {
            this.activityLaunched = false;
            this.bindRetryCount = 0;
            // Only this path checks connectListener for null.
            if (this.connectListener != null) {
                this.connectListener.onConnectResult(3);
            }
        }
    }

    /**
     * Registered on the 600-or-higher path and by registerClient. Server commands are passed to
     * CommandClient with the flag true, directly on the binder thread and without switching to the
     * main handler.
     */
    private IClient clientCallBack = new IClient.Stub() {
        @Override
        public void doCommandCallback(int cmd, String data) {
            CommandClient.getInstance().onReceiveServerCommand(cmd, data, true);
        }
    };
    /**
     * Legacy account callbacks, each of which logs and then posts to the main handler. Both cancel
     * variants end in onLoginCanceled and differ only in the string argument.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginCancel() {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 64));
            PluginServiceConnector.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLoginCanceled(
                            Base64DecryptUtils.decrypt(new byte[]{}, 16));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 183));
            PluginServiceConnector.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLoginCanceled(
                            HexDecryptUtils.decrypt(new byte[]{}, 115));
                }
            });
        }

        @Override
        public void loginResult(String url, final String sourceId, String packageName) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 219));
            // The params are built on the binder thread and only read inside the posted runnable,
            // so the variable is final for capture.
            final AdReportParams adReportParams = new AdReportParams();
            adReportParams.setClickUrl(url);
            adReportParams.setSourceId(sourceId);
            adReportParams.setPackageName(packageName);

            PluginServiceConnector.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Registered under the host package name, the same key onServiceConnected
                    // passes to findByPackage when restoring login state after a reconnect.
                    ParamsCache.getInstance().register(PluginServiceConnector.this.context.getPackageName(),
                            adReportParams, null);
                    UnionSdkManager.getInstance().loginWithAccount(adReportParams);
                }
            });
        }
    };
    /**
     * Payment and recharge results share one mapping. Success goes to onPayResult, and a
     * resultCode equal to one fixed constant goes to onPayFailed. Any other code, including null,
     * goes to onPayResultWithMessage with the code. extraInfo and extraData are not used.
     */
    private IPayAndRechargeCallBack payRechargeCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String resultCode, String extraInfo, String extraData) {
            String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 65) + transNo + Base64DecryptUtils.decrypt(new byte[]{}, 229) + resultCode;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 239), logMsg);

            PluginServiceConnector.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only transNo goes into the result info; success and resultCode only choose
                    // which manager method is called.
                    OrderResultInfo orderResultInfo = (new OrderResultInfo.Builder()).transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onPayResult(orderResultInfo, false);
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 201).equals(resultCode)) {
                        UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithMessage(orderResultInfo, resultCode, false);
                    }
                }
            });
        }

        @Override
        public void rechargeResult(final String transNo, final boolean success, final String resultCode, String extraInfo, String extraData) {
            String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 212) + resultCode;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 142), logMsg);
            PluginServiceConnector.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = (new OrderResultInfo.Builder()).transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onPayResult(orderResultInfo, false);
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 178).equals(resultCode)) {
                        UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithMessage(orderResultInfo, resultCode, false);
                    }
                }
            });
        }
    };

    /**
     * Uses the same result mapping as payRechargeCallBack and is registered separately on the
     * legacy path.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String resultCode, String extraInfo, String extraData) {
            String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 226) + transNo + Base64DecryptUtils.decrypt(new byte[]{}, 2) + resultCode;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 247), logMsg);

            PluginServiceConnector.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = (new OrderResultInfo.Builder()).transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onPayResult(orderResultInfo, false);
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 13).equals(resultCode)) {
                        UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithMessage(orderResultInfo, resultCode, false);
                    }
                }
            });
        }
    };

    /**
     * The handler is tied to the context's main looper here, so callbacks can post to it from any
     * thread afterwards.
     */
    public PluginServiceConnector(Context context, String packageName, int clientType, int serverVersion,
                                  ClientBase.ConnectListener connectListener) {
        super(context, packageName, clientType, connectListener);
        this.serverVersion = serverVersion;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Example: a serverVersion of 610 gives true here but false from isServerBefore600.
     */
    public boolean isServerBefore620() {
        return serverVersion < 620;
    }

    @Override
    public void connect() {
        LOG.init(LOG.LogPrefix.SDKTOAPK);
        // When Helpers.isVivoMobile returns false, the fallback activity is started before any
        // bind. If that launch succeeds, activityLaunched stops the first retryBind from starting
        // it again.
        if (!Helpers.isVivoMobile()) {
            launchFallbackActivity();
        }

        // The bind runs 100 ms later on the main thread. If it fails and fewer than three attempts
        // have been counted, a retry cycle starts.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean bindResult = PluginServiceConnector.this.bindPluginService();
                String bindResultMsg = Base64DecryptUtils.decrypt(new byte[]{}, 119) + PluginServiceConnector.this.serverVersion + HexDecryptUtils.decrypt(new byte[]{}, 106) + bindResult;
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 12), bindResultMsg);
                if (!bindResult && PluginServiceConnector.this.bindRetryCount < 3) {
                    PluginServiceConnector.this.retryBind();
                }
            }
        }, 100L);
    }

    public int getServerVersion() {
        return this.serverVersion;
    }

    public ExecuteServiceAIDL getExecuteService() {
        return this.executeService;
    }

    public boolean isServerBefore600() {
        return this.serverVersion < 600;
    }

    /**
     * Stores the command and starts a fresh bind cycle. The command reaches the server only from
     * the reconnect branch of onServiceConnected, and a second sendCommand before then replaces
     * it.
     */
    public void sendCommand(BaseCommand command) {
        String commandLog = HexDecryptUtils.decrypt(new byte[]{}, 118) + command;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 120), commandLog);
        this.pendingCommand = command;
        retryBind();
    }

    /**
     * Updates clientType for later registrations and re-registers clientCallBack on the current
     * proxy. When executeService is null or the remote call fails, the exception is only logged.
     */
    public void registerClient(int clientType) {
        try {
            this.clientType = clientType;
            this.executeService.registerClient(this.clientCallBack, this.context.getPackageName(), this.clientId,
                    this.clientType, CommandClient.SDK_VERSION);
        } catch (Exception e) {
            String registerErrorMsg = HexDecryptUtils.decrypt(new byte[]{}, 240) + e;
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 182), registerErrorMsg);
        }
    }
}
