/*
 * Connects a host app to a separate service and forwards its login, payment, sign-pay, real-name,
 * vibration, community, forum and assist-view requests as command objects through CommandClient.
 * init must run first: it keeps the application context, builds the feature manager, pay launcher
 * and InstallController, and registers a package receiver, a lifecycle listener and a
 * configuration listener. Most requests are posted to the main-thread handler and gated by
 * checkEnvironment. While the connection is not in state 0, a request is parked in the pending
 * fields with a pendingAction code and a progress dialog is shown, and onServiceConnected replays
 * it once the connection reports 0. Results come back through the on* and notify* methods, which
 * look up the stored callbacks by key or in single-use fields and drop them after firing.
 */
package com.vivo.unionsdk.config3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.sdkplugin.params.ParamsCache;
import com.vivo.sdkplugin.params.StringMasker;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.AppConfigStore;
import com.vivo.unionsdk.FeatureManager;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.lifecycle.ActivityTrackerListener;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.AccountRecordStore;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.service.ClientBase;
import com.vivo.unionsdk.service.InstallController;
import com.vivo.unionsdk.service.PluginServiceConnector;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UnionSdkManager {
    /**
     * Created lazily by the synchronized getInstance, so at most one manager exists for each class
     * loader.
     */
    private static UnionSdkManager instance;
    /**
     * Source of recharge transaction numbers. The post-increment in nextCallbackSequence hands out
     * 0 first, then 1, 2 and so on.
     */
    private static int callbackSequence;
    
    /**
     * Application context taken in init. A non-null value makes later init calls return early, and
     * checkEnvironment throws while it is null.
     */
    private Context context;
    /**
     * Activity parked for a pending request, so the replay in onServiceConnected has something to
     * jump from.
     */
    private Activity activity;
    /**
     * Read only by showAssistViewIfNeeded, where a false value hides the assist view for apps
     * without cached auth params.
     */
    private boolean initialized = true;
    /**
     * Taken from the config object in init and returned by isSelfCheck.
     */
    private boolean selfCheck = true;
    private String packageName;
    private Handler mainHandler;
    /**
     * App type from the config. Types 0 and 1 drive the feature manager, type 2 copies extUid into
     * uid for payments, and requestLogout sends a command only for types other than 0 and 2.
     */
    private int appType;
    /**
     * Counts how often onServerDisconnected re-shows the assist view. It is capped at five, and
     * nothing in this class resets it.
     */
    private int reloginAttempts;
    /**
     * Thread registered as a JVM shutdown hook after the first successful connection. It is built
     * once and reused on later connections.
     */
    private Thread shutdownHook = null;
    
    private PayLauncher payLauncher;
    private FeatureManager featureManager;
    /**
     * Owns the service connection. checkEnvironment treats only state 0 as ready, and getTask
     * supplies the current ClientBase that commands go through.
     */
    private InstallController connectionManager;
    private OrderManager missOrderManager;
    private MissOrderEventHandler missOrderHandler;
    private SecretaryHandler secretaryHandler;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private FillRealNameCallback realNameCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    /**
     * Created on first use inside a main-thread post. Being a set, the same callback object added
     * twice is notified once per event.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * At most one dialog is tracked. showProgressDialog dismisses the current one before it
     * creates a replacement.
     */
    private ProgressDialog progressDialog;
    
    /**
     * Pay callbacks keyed by the info's callback key (transaction number or CP order number). An
     * entry is removed after a result or failure, and all entries are failed and cleared on
     * disconnect.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * Sign-pay callbacks keyed by CP agreement number. onSignPayCallback removes an entry when its
     * result arrives.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    /**
     * Generic API callbacks keyed by request command. A second call with the same command before a
     * reply replaces the first callback.
     */
    private Map<String, VivoCallback> callbacks = new HashMap<>();
    /**
     * Single listener replaced by each sendCommand call that takes a ResultListener and fired by
     * notifyGameEvent.
     */
    private ResultListener gameEventListener;
    /**
     * One-shot callback. notifyVibrateStatus fires it and then nulls it.
     */
    private VibrateStatusCallback vibrateStatusCallback;
    private PayInfoCallback payEventListener;
    /**
     * Two-element array holding x at index 0 and y at index 1. It is loaded lazily from
     * SdkSettings and updated by setAssistViewPosition.
     */
    private int[] assistViewPosition;

    private boolean sdkReady;// MissOrder sdk状态
    /**
     * Set once the register-secretary command has been sent. notifyMessageCount refuses to forward
     * counts until it is set.
     */
    private boolean secretaryRegistered;

    // 未完成请求缓存
    private int pendingAction = -1;
    /**
     * Shared by pending actions 1 and 2, as is pendingPayCallback by actions 1, 2 and 3. A newer
     * parked request overwrites the older one, so only the last survives.
     */
    private VivoPayInfo pendingPayInfo;
    private VivoPayCallback pendingPayCallback;
    private int pendingPayType;
    private VivoRechargeInfo pendingRechargeInfo;
    private String pendingLoginName;
    private String pendingLoginPassword;
    private String pendingLoginToken;
    private String pendingLoginExtra;
    private SignPayInfo pendingSignPayInfo;
    private SignPayResultCallback pendingSignPayCallback;
    
    /**
     * Watches two package broadcasts for one fixed package name. Either action reschedules
     * reconnectTask 500 ms later, and the removeCallbacks first collapses a burst of broadcasts
     * into one reconnect.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri data = intent.getData();
            // With no data URI the package name stays null and the check below rejects the
            // broadcast. For an opaque URI, getSchemeSpecificPart returns the part after the
            // scheme.
            String packageName = null;
            if(data != null) {
                packageName = data.getSchemeSpecificPart();
            }
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 141) + action + Base64DecryptUtils.decrypt(new byte[]{}, 237) + packageName);
            // Calling equals on the constant keeps a null package name from throwing.
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 7).equals(packageName)) {
                return;
            }
            // Both recognised actions do the same thing: cancel any pending reconnect and post a
            // new one.
            if(HexDecryptUtils.decrypt(new byte[]{}, 144).equals(action)) {
                mainHandler.removeCallbacks(reconnectTask);
                mainHandler.postDelayed(reconnectTask, 500);
            } else if(Base64DecryptUtils.decrypt(new byte[]{}, 177).equals(action)) {
                mainHandler.removeCallbacks(reconnectTask);
                mainHandler.postDelayed(reconnectTask, 500);
            }
        }
    };
    /**
     * Restarts the service connection. Launch flags in the pay launcher are also cleared, so the
     * next flow can start again.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            connectionManager.start();
            // The receiver is registered in init before payLauncher is assigned, so this check
            // covers a broadcast arriving in between.
            if (payLauncher != null) {
                payLauncher.clearLaunchFlags();
            }
        }
    };

    private UnionSdkManager() { }

    /**
     * Synchronized, so two threads calling at once still share one instance.
     */
    public synchronized static UnionSdkManager getInstance() {
        if (instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }

    /**
     * Sets up the manager once per context lifetime. After releaseContext nulls the context, a
     * later call runs the whole setup again, building a new handler, receiver registration and
     * listeners.
     */
    public void init(final Context context, final String appId, final boolean selfCheck, final VivoConfigInfo configInfo) {
        // A second init while the context is set only logs a warning. Config, app id and callbacks
        // from that call are ignored.
        if (this.context != null) {
            LOG.w(Base64DecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 184));
            return;
        }
        // Only the application context is kept, so the singleton does not hold on to an activity
        // passed by the caller.
        this.context = context.getApplicationContext();
        this.initialized = true;
        // ConfigManager receives the caller's original context, not the application context kept
        // here.
        ConfigManager.getInstance().init(context, appId, configInfo);
        this.selfCheck = configInfo.isSelfCheck();
        this.appType = configInfo.getAppType();
        this.packageName = this.context.getPackageName();
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 17) + packageName);
        // Handler on the main looper. Until it exists, postToMainHandler silently drops every
        // runnable, so public requests made before init do nothing.
        mainHandler = new Handler(this.context.getMainLooper());
        featureManager = new FeatureManager(this.context, this.appType);
        // Must come after this.context is set, because registration goes through that context.
        registerPackageReceiver();
        payLauncher = new PayLauncher(this.context);
        connectionManager = new InstallController(this.context, appId, this.appType);
        // The first connection attempt happens only when SdkInitializer is enabled. Otherwise a
        // later checkEnvironment or reconnectIfNeeded starts it.
        if (SdkInitializer.getInstance().isEnabled()) {
            connectionManager.start();
        }
        // Placed last because the listeners use featureManager and mainHandler, which must already
        // exist.
        registerCallbacks();
    }

    /**
     * After this, checkEnvironment throws IllegalArgumentException and init may run again from
     * scratch.
     */
    public void releaseContext() {
        this.context = null;
    }
    
    /**
     * Reads through the stored context, which is null before init and after releaseContext.
     */
    public String getUnionUserId() {
        return AppConfigStore.getInstance(this.context).getUnionUserId();
    }

    /**
     * Sends the miss-order command and builds the OrderManager around the handler currently
     * stored. It then sets sdkReady, which sendMissOrderList and requestAuthorization check before
     * doing anything.
     */
    private void initMissOrderManager() {
        MissOrderHandlerCommand cmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        missOrderManager = new OrderManager(context, missOrderHandler);
        sdkReady = true;
    }

    private void registerSecretary() {
        RegisterSecretaryCommand cmd = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        secretaryRegistered = true;
    }

    /**
     * Returns null before init, when no InstallController exists yet.
     */
    public ClientBase getConnection() {
        return connectionManager == null ? null : connectionManager.getTask();
    }

    public Activity getTopActivity() {
        return ActivityLifecycleManager.getInstance().getTopActivity();
    }

    /**
     * Does nothing before init. It restarts the connection only when the state is not 0.
     */
    public void reconnectIfNeeded() {
        if(null == connectionManager){
            return;
        }
        // 0: 已连接
        if (connectionManager.getState() == 0) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 72));
            return;
        }
        connectionManager.start();
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /**
     * Listens for two package actions restricted to one data scheme. On API 33 and above the
     * three-argument overload is used with RECEIVER_EXPORTED.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 108));
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 6));
        filter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 242));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // from target 34 a receiver of other than system broadcasts must say whether it is exported
            this.context.registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * Maps activity lifecycle states to assist-view and feature-manager actions. Only state 4
     * shows the assist view, while 5, 6 and 7 hide it or react to leaving. A configuration
     * listener also forwards configuration changes to the service.
     */
    private void registerCallbacks() {
        ActivityLifecycleManager.getInstance().addListener(new ActivityTrackerListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // State 4: types 0 and 1 stop a ready feature manager, the assist view is
                    // shown, and type 0 then pauses the feature manager.
                    case 4 :
                        if((appType == 0 || appType == 1) && featureManager.isReady()) {
                            featureManager.stop();
                        }
                        showAssistViewIfNeeded(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                        if (appType == 0) {
                            featureManager.pause();
                        }
                        break;
                    // State 5: asks the service to hide the assist view after 200 ms, and type 0
                    // restarts the feature manager.
                    case 5 :
                        hideAssistViewIfNeeded(200, HexDecryptUtils.decrypt(new byte[]{}, 209));
                        if (appType == 0) {
                            featureManager.start();
                        }
                        break;
                    // State 6 waits 200 ms and checks again. A quick pass through 6 to another
                    // state therefore sends no logout with code 20001 and launches no feature.
                    case 6 :
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Re-reads the live state rather than the captured value, so only
                                // a state that is still 6 after the delay counts.
                                if(ActivityLifecycleManager.getInstance().getState() == 6) {
                                    requestLogout(20001);
                                    if((appType == 0 || appType == 1) && !featureManager.isReady()) {
                                        featureManager.launch();
                                    }
                                }
                            }
                        }, 200);
                        break;
                    // State 7 hides the assist view with no delay. Type 0 restarts the feature
                    // manager, as in state 5.
                    case 7 :
                        hideAssistViewIfNeeded(0, HexDecryptUtils.decrypt(new byte[]{}, 220));
                        if (appType == 0) {
                            featureManager.start();
                        }
                        break;
                }
            }
        });

        // On a configuration change, a ConfigurationChangedCommand is sent only when connected.
        // The check passes false, so no toast appears, though it may still log and schedule a
        // reconnect.
        this.context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                // A false result simply drops this configuration change. Nothing is queued for
                // later.
                if (checkEnvironment(false)) {
                    ConfigurationChangedCommand cmd = new ConfigurationChangedCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), cmd);
                }
            }
            @Override
            public void onLowMemory() { }
        });
    }

    /**
     * Called when the service connection drops. Every waiting pay callback is failed with -100,
     * using its map key as the transaction number. If the task is a PluginServiceConnector for a
     * server at 620 or above and an activity is in front, the assist view is re-shown, at most
     * five times per process.
     */
    public void onServerDisconnected() {
        boolean hasTopActivity = ActivityLifecycleManager.getInstance().getTopActivity() != null;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 4) + hasTopActivity);
        // The try covers calls such as connectionManager.getTask, which throws before init. Such
        // failures are logged instead of escaping.
        try {
            // 未返回结果的支付全部回调失败
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                // The key may be a CP order number rather than a transaction number, but it is
                // still placed in the transNo slot of the result passed to the caller.
                invokePayCallback(-100, new OrderResultInfo.Builder().transNo(entry.getKey()).build(), entry.getValue());
            }
            // Cleared after the loop rather than inside it, because removing entries while
            // iterating the entry set would throw ConcurrentModificationException.
            payCallbacks.clear();
            ClientBase task = connectionManager.getTask();
            // Servers older than 620 do not trigger the re-show, and neither does an app with no
            // activity in front.
            if (task instanceof PluginServiceConnector && hasTopActivity && !((PluginServiceConnector) task).isServerBefore620()) {
                if (reloginAttempts < 5) {
                    reloginAttempts++;
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 54));
                    showAssistViewIfNeeded(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                }
            }
        } catch (Exception e) {
            // Logs the failure and returns. Any pay callbacks already failed in the loop stay
            // failed.
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 71) + e);
        }
    }

    /**
     * Receives the connection state. Only state 0 with SdkInitializer enabled and a live context
     * does the full setup: wire CommandClient to the new task, send launch, reconnect and
     * restore-login commands, start the pay launcher and reporting, register the shutdown hook,
     * show the assist view, then replay any parked request.
     */
    public void onServiceConnected(int state) {
        String content = Base64DecryptUtils.decrypt(new byte[]{}, 199) + state + Base64DecryptUtils.decrypt(new byte[]{}, 17) + connectionManager.getTask() + HexDecryptUtils.decrypt(new byte[]{}, 226)
                + appType + Base64DecryptUtils.decrypt(new byte[]{}, 185) + "4771" + HexDecryptUtils.decrypt(new byte[]{}, 97)
                + Base64DecryptUtils.decrypt(new byte[]{}, 232) + HexDecryptUtils.decrypt(new byte[]{}, 244) + packageName;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 69), content);
        // While SdkInitializer is disabled, the incoming state is stored as its retry count and
        // nothing else happens.
        if (!SdkInitializer.getInstance().isEnabled()) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 115));
            SdkInitializer.getInstance().setRetryCount(state);
            return;
        }
        // Non-zero states stop here. Parked requests stay parked until a later call reports 0.
        if (state != 0) {
            return;
        }
        // Guards against releaseContext having run while the connection was being set up.
        if (context == null) {
            return;
        }
        // ParamsCache and CommandClient must be initialized, and the invoker switched to the new
        // task, before any sendCommandToServer below. Otherwise the commands would go to the old
        // connection.
        ParamsCache.getInstance().init(context);
        CommandClient.getInstance().init(context);
        CommandClient.getInstance().onInvokerChanged(connectionManager.getTask());
        // The launch command carries the channel info and the formatted host version.
        ClientLaunchCommand launchCommand = new ClientLaunchCommand();
        launchCommand.setParams(ChannelInfoManager.getInstance().getChannelInfo(), Helpers.formatPackageVersion(context));
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), launchCommand);
        // 检查重连
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());

        // 恢复登录状态
        AdReportParams refParams = ParamsCache.getInstance().findByPackage(context.getPackageName());
        // Login state is restored only when cached params exist for this package. If those params
        // carry a ref key that resolves, the parent params ride along in the same command.
        if (refParams != null) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 158) + refParams.getSourceId());
            RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
            restoreCmd.setCommandParams(refParams);
            if (refParams.hasRefKey()) {
                AdReportParams parentParams = ParamsCache.getInstance().getParamsByKey(refParams.getRefKey());
                if (parentParams != null) {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 50) + parentParams.getSourceId());
                    restoreCmd.addParentParam(parentParams);
                }
            }
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCmd);
        }
        // payLauncher.onResume runs only after the launch and restore commands have been sent.
        payLauncher.onResume();
        ReportHelper.initDeviceReportHelper(context);
        // Only types 0 and 1 use the feature manager, which matches the lifecycle listener.
        if (appType == 0 || appType == 1) {
            featureManager.init();
        }
        // The hook thread is built once, but registration is attempted on every successful
        // connection.
        if(shutdownHook == null) {
            shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 191));
                    // At JVM shutdown, asks the service to hide the assist view with zero delay.
                    hideAssistViewAt(UnionSdkManager.this.packageName, 0, Base64DecryptUtils.decrypt(new byte[]{}, 129));
                }
            });
        }
        // When the same thread is already registered, Runtime.addShutdownHook throws
        // IllegalArgumentException. This catch logs it, so later reconnects continue normally.
        try {
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 204), e);
        }
        // Showing the assist view still goes through showAssistViewIfNeeded's version and
        // foreground checks.
        showAssistViewIfNeeded(HexDecryptUtils.decrypt(new byte[]{}, 0));

        // 恢复连接前缓存的请求: 0 登录, 1 支付, 2 按订单类型支付, 3 充值, 4 注册登录, 5 签约支付, 6 掉单处理
        if (pendingAction == 0) {
            // hideProgressDialog ignores a null activity. jumpToAccountCenter resets pendingAction
            // to -1 itself once its own environment check passes.
            hideProgressDialog(activity);
            if (activity != null) {
                jumpToAccountCenter(activity);
            }
        } else if (pendingAction == 1) {
            // The pay replay, like every replay here, is posted again, so it runs after this
            // method returns and re-checks the connection.
            hideProgressDialog(activity);
            if (activity != null && pendingPayInfo != null && pendingPayCallback != null) {
                pay(activity, pendingPayInfo, pendingPayCallback);
                // Only this branch and the sign-pay branch null the parked activity and request.
                // The other branches leave them in place, and the replayed call resets
                // pendingAction to -1 when its check passes.
                activity = null;
                pendingPayInfo = null;
                pendingPayCallback = null;
            }
        } else if (pendingAction == 2) {
            hideProgressDialog(activity);
            // All three of activity, pay info and callback must still be present, or the parked
            // request is dropped silently.
            if (activity != null && pendingPayInfo != null && pendingPayCallback != null) {
                payWithOrderType(activity, pendingPayInfo, pendingPayCallback, pendingPayType);
            }
        } else if (pendingAction == 3) {
            hideProgressDialog(activity);
            // Recharge replay reuses pendingPayCallback, which pay and payWithOrderType also
            // write.
            if (activity != null && pendingRechargeInfo != null && pendingPayCallback != null) {
                recharge(activity, pendingRechargeInfo, pendingPayCallback);
            }
        } else if (pendingAction == 4) {
            hideProgressDialog(activity);
            // Only the name is required. Password, token and extra are passed through even when
            // null.
            if (activity != null && pendingLoginName != null) {
                registerLogin(activity, pendingLoginName, pendingLoginPassword, pendingLoginToken, pendingLoginExtra);
            }
        } else if (pendingAction == 5) {
            hideProgressDialog(activity);
            // Like pay, sign-pay clears its parked fields right after posting the replay.
            if (activity != null && pendingSignPayInfo != null && pendingSignPayCallback != null) {
                signPay(activity, pendingSignPayInfo, pendingSignPayCallback);
                activity = null;
                pendingSignPayInfo = null;
                pendingSignPayCallback = null;
            }
        } else if (pendingAction == 6) {
            // Action 6 runs directly instead of being posted, and uses the handler that
            // setMissOrderHandler parked.
            initMissOrderManager();
        }
    }

    /**
     * Returns this manager's app type when the given context belongs to the initialized host
     * package. Otherwise CommandServer answers for the named package.
     */
    public static int getAppTypeFor(Context hostContext, String packageName) {
        return isHostPackage(hostContext) ? getInstance().getAppTypeValue() : CommandServer.getInstance(hostContext).getAppType(packageName);
    }

    /**
     * Before init the host package is null, so this returns false and getAppTypeFor asks
     * CommandServer.
     */
    private static boolean isHostPackage(Context hostContext) {
        String hostPackage = getInstance().getHostPackage();
        return !TextUtils.isEmpty(hostPackage) && hostPackage.equals(hostContext.getPackageName());
    }

    private int getAppTypeValue() {
        return appType;
    }

    private String getHostPackage() {
        return packageName;
    }

    /**
     * Does nothing when no secretary handler has been set.
     */
    public void notifySecretaryEnable(boolean success, int code) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(success, code);
        }
    }

    /**
     * Reports orders the game has completed. A null or empty list, or sdkReady being false, is
     * logged and ignored. The report to the OrderManager is posted to the main thread, while the
     * cached-order check and the joined report below run right away on the caller's thread.
     */
    public void sendMissOrderList(final List<String> orderList) {
        if(null == orderList || orderList.isEmpty()) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 76));
            return;
        }
        // sdkReady is set by initMissOrderManager and cleared when setMissOrderHandler finds an
        // unsupported version.
        if (!sdkReady) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 196));
            return;
        }
        if(null == missOrderManager) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 180));
        }
        // Captures the list itself, so any change the caller makes to it afterwards is seen when
        // the post runs.
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                missOrderManager.reportCompleteOrders(orderList);
            }
        });
        // Joins the orders with a fixed separator between items only. For a, b, c the result is a,
        // sep, b, sep, c, with no trailing separator.
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < orderList.size(); i++) {
            sb.append(orderList.get(i));
            if(i < orderList.size() - 1) {
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 225));
            }
        }
        // Checked before the posted report has run, so it reflects the cache as it stands at call
        // time.
        boolean hasCachedOrder = missOrderManager.hasCachedOrder(orderList);
        // Only a list made entirely of empty strings can reach here with an empty join, for
        // example a single "". In that case no report is sent.
        if (!TextUtils.isEmpty(sb.toString())) {
            ReportHelper.reportParams(UnionSdkManager.this.context, Base64DecryptUtils.decrypt(new byte[]{}, 46), hasCachedOrder ? HexDecryptUtils.decrypt(new byte[]{}, 121) : Base64DecryptUtils.decrypt(new byte[]{}, 153), sb.toString());
        }
    }

    /**
     * Same as payWithPushBySdk: requires a CP order number and marks the order as pushed by the
     * SDK.
     */
    public void payOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithPushBySdk(activity, payInfo, callback);
    }

    /**
     * Needs a non-empty agreement number and then a non-empty CP order number in payWithPushBySdk.
     * Failing either check calls back -1 right away with a result built from the pay info.
     */
    public void payWithHold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
            payWithPushBySdk(activity, payInfo, callback);
        } else {
            invokePayCallback(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }

    /**
     * Sets the push-by-SDK flag on the caller's pay info object before pay runs, so the flag stays
     * on that object.
     */
    public void payWithPushBySdk(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            pay(activity, payInfo, callback);
        } else {
            invokePayCallback(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }

    /**
     * Posted to the main thread. It needs a ready connection and client ability, and a missing
     * ability only logs, with nothing reported back.
     */
    public void playGameVibrate(final int effectId) {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                // The no-argument check shows a toast when the connection is not ready.
                if (checkEnvironment()) {
                    if (!payLauncher.hasClientAbility()) {
                        LOG.w(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 151));
                        return;
                    }
                    GameVibrateCommand cmd = new GameVibrateCommand();
                    cmd.setEffectID(effectId);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), cmd);
                }
            }
        });
    }
    
    /**
     * Same gating as playGameVibrate: needs a ready connection and client ability, and failures
     * only log.
     */
    public void cancelVibrate() {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (checkEnvironment()) {
                    if (!payLauncher.hasClientAbility()) {
                        LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 6));
                        return;
                    }
                    CancelVibrateCommand cmd = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Ignored until initMissOrderManager has created the manager.
     */
    public void notifyMissOrderEvent(String orderList) {
        if (missOrderManager != null) {
            missOrderManager.handleOrderList(orderList);
        }
    }

    /**
     * Forwards an unread count to the secretary handler. setSecretaryHandler stores the handler
     * before it registers, so the handler is non-null whenever the flag is set.
     */
    public void notifyMessageCount(int count) {
        if (!secretaryRegistered) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 200));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * Delivers to the listener from the last ResultListener sendCommand, if one is still set.
     */
    public void notifyGameEvent(int eventId) {
        if (gameEventListener != null) {
            gameEventListener.onResult(eventId);
        }
    }

    /**
     * After this, notifyGameEvent drops events until sendCommand installs a new listener.
     */
    public void clearGameEventListener() {
        gameEventListener = null;
    }

    /**
     * Fires at most once per queryVibrateStatus. Besides server results, queryVibrateStatus calls
     * this with 1 when not connected and 2 when client ability is missing.
     */
    public void notifyVibrateStatus(int status) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }

    /**
     * Delivers to the listener from the last PayInfoCallback sendCommand, if one is still set.
     */
    public void notifyPayEvent(VivoPayInfo payInfo) {
        if (payEventListener != null) {
            payEventListener.onPayInfo(payInfo);
        }
    }

    public void clearPayEventListener() {
        payEventListener = null;
    }

    /**
     * Only one listener is kept. A second sendCommand replaces the first, and the previous
     * listener gets no further events.
     */
    public void sendCommand(BaseCommand command, ResultListener listener, String targetPackage) {
        gameEventListener = listener;
        AuthSession.getInstance().sendCommand(targetPackage, command);
    }

    /**
     * Same replacement rule as the ResultListener overload, but for pay events read by
     * notifyPayEvent.
     */
    public void sendCommand(BaseCommand command, PayInfoCallback listener, String targetPackage) {
        payEventListener = listener;
        AuthSession.getInstance().sendCommand(targetPackage, command);
    }

    /**
     * Passes the assist-view position and visibility to the pay launcher's finishFlow.
     */
    public void notifyAssistVisible(int x, boolean show) {
        payLauncher.finishFlow(x, show);
    }

    /**
     * Passes the assist launch outcome to the pay launcher.
     */
    public void notifyAssistState(boolean triggered, boolean visible, int x) {
        payLauncher.onLaunchResult(triggered, visible, x);
    }

    /**
     * Result 1 takes the cancel branch of notifyAccountLogin. Listeners get a login-cancel call,
     * and the stored logged-in flag is written false.
     */
    public void onLoginCanceled(String flowId) {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 196));
        notifyAccountLogin(1, null, -1);
        ReportHelper.reportParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 40));
    }

    public void onSdkEvent(String optionId) {
    }
    
    /**
     * Runs on the caller's thread, not posted. A null handler throws. Otherwise the handler is
     * kept even on failure, which is reported as code 1 when not connected and code 2 when
     * connected without quick-pay ability.
     */
    public void setSecretaryHandler(final Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 35));
        }
        secretaryHandler = handler;
        // Passes false, so no toast is shown even when the connection is not ready.
        if(checkEnvironment(false)) {
            if(!payLauncher.hasQuickPayAbility()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * Needs a ready connection and pay ability, which is a different check from the vibration
     * calls. Failures only log.
     */
    public void showCoolLight(final int level) {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (checkEnvironment()) {
                    if (!payLauncher.hasPayAbility()) {
                        LOG.w(Base64DecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 244));
                        return;
                    }
                    ShowCoolLightCommand cmd = new ShowCoolLightCommand();
                    cmd.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Differs from showDefaultAssistView only in the extra string passed along.
     */
    public void showAssistView() {
        showAssistViewIfNeeded(Base64DecryptUtils.decrypt(new byte[]{}, 214));
    }

    /**
     * Same path as showAssistView with another extra, still subject to the version and foreground
     * checks.
     */
    public void showDefaultAssistView() {
        showAssistViewIfNeeded(Base64DecryptUtils.decrypt(new byte[]{}, 111));
    }

    /**
     * Logout code 20002. The other codes are 20000 for a confirmed exit and 20001 for lifecycle
     * state 6.
     */
    public void onDialogShown() {
        requestLogout(20002);
    }

    /**
     * Result codes 0 and 1 are passed to listeners as a logout with that code. Any other code only
     * clears the launch flags. The assist view is hidden in every case.
     */
    public void onLogoutResult(int resultCode) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 232) + resultCode);
        if (resultCode == 0 || resultCode == 1) {
            notifyAccountLogin(2, null, resultCode);
        } else if(null != payLauncher) {
            payLauncher.clearLaunchFlags();
        }
        // Uses the stored context, so this runs only while init's context is still held.
        hideAssistViewAt(context.getPackageName(), 0, HexDecryptUtils.decrypt(new byte[]{}, 237));
    }

    /**
     * Looks up the callback by CP order number or transaction number, then reports success with
     * code 0. An unknown key gives a null callback, which invokePayCallback ignores, but the key
     * is removed either way.
     */
    public void onPayResult(OrderResultInfo orderInfo, boolean isCpOrderNum) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 202) + orderInfo.toString());
        String key = (isCpOrderNum) ? orderInfo.getCpOrderNumber() : orderInfo.getTransNo();
        VivoPayCallback callback = payCallbacks.get(key);
        invokePayCallback(0, orderInfo, callback);
        removePayCallback(key);
    }

    /**
     * Same lookup as onPayResult, but the result code is parsed from the message code. For example
     * "-2" gives -2, while empty or non-numeric text stays -100.
     */
    public void onPayResultWithMessage(OrderResultInfo orderInfo, String code, boolean isCpOrderNum) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 5) + orderInfo.toString() + HexDecryptUtils.decrypt(new byte[]{}, 32) + code);
        String cpOrderNum = (isCpOrderNum) ? orderInfo.getCpOrderNumber() : orderInfo.getTransNo();
        VivoPayCallback callback = payCallbacks.get(cpOrderNum);
        if (callback != null) {
            // Default for a missing or unparseable code.
            int resultCode = -100;
            try {
                // TextUtils.isEmpty covers null, so no exception is raised for a missing code.
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException exception) {
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 247), exception.toString());
            }
            // Runs only when a callback is registered under the key. The removal below runs
            // regardless.
            invokePayCallback(resultCode, orderInfo, callback);
        }
        removePayCallback(cpOrderNum);
    }

    /**
     * Reports -1 whether or not the failure was a timeout. isTimeout is only logged.
     */
    public void onPayFailed(OrderResultInfo orderInfo, boolean isTimeout, boolean isCpOrderNum) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 83) + orderInfo.toString() + HexDecryptUtils.decrypt(new byte[]{}, 189) + isTimeout);
        String key = (isCpOrderNum) ? orderInfo.getCpOrderNumber() : orderInfo.getTransNo();
        VivoPayCallback callback = payCallbacks.get(key);
        invokePayCallback(-1, orderInfo, callback);
        removePayCallback(key);
    }

    /**
     * Only when a real-name callback is waiting: a flag that parses as true (case-insensitive
     * "true") reports status 1, and anything else, including null, reports 2. The error text is
     * only logged.
     */
    public void onRealNameResult(String error, String realNameFlag) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 136) + error + Base64DecryptUtils.decrypt(new byte[]{}, 143) + realNameFlag);
        if(realNameCallback != null) {
            if(realNameFlag != null) {
                boolean isSuc = Boolean.parseBoolean(realNameFlag);
                if(isSuc) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * An age of -1 means failure. Any other age, including 0, counts as success. The callback is
     * fired once and then dropped.
     */
    public void onRealNameInfo(boolean isRealName, int age) {
        if (realNameInfoCallback != null) {
            if(age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isRealName, age);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * Fires the exit-cancel callback once and clears it.
     */
    public void onExitCanceled(String flowId) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 147) + flowId);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * On a confirmed exit, logout with code 20000 is requested before the game's confirm callback
     * runs. Launch flags are cleared even when no exit callback was waiting.
     */
    public void onExitConfirmed(String flowId) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 74) + flowId);
        if (exitCallback != null) {
            // Sent before onExitConfirm, so the logout command leaves while the game is still
            // running.
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (payLauncher != null)
            payLauncher.clearLaunchFlags();
    }

    /**
     * Keeps the position in memory and saves it through SdkSettings, so showAssistViewIfNeeded
     * uses it on its next call.
     */
    public void setAssistViewPosition(int x, int y) {
        if (assistViewPosition == null) {
            assistViewPosition = new int[2];
        }
        assistViewPosition[0] = x;
        assistViewPosition[1] = y;
        SdkSettings.getInstance(context).saveAssistViewPosition(x, y);
    }

    /**
     * Reports the status, then fires the real-name callback and drops it. Callers check that the
     * callback is non-null before calling.
     */
    private void notifyRealNameStatus(int result) {
        ReportHelper.reportParams(context, HexDecryptUtils.decrypt(new byte[]{}, 86), String.valueOf(result));
        realNameCallback.onRealNameStatus(result);
        realNameCallback = null;
    }
    
    // loginResult: 0 登录成功, 2 注销, 其他为取消登录
    private void notifyAccountLogin(int loginResult, AdReportParams params, int cmdType) {
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // commit writes synchronously, so the flag is on disk before any listener runs.
            sp.edit().putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 210), loginResult == 0 && params != null).commit();
            if(params != null) {
                SdkSettings.getInstance(context).saveUnionUserId(params.getRefKeyOrSourceId());
            }
        }
        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                // The set can hold a null callback, which is skipped.
                if(callback == null) {
                    continue;
                }
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 2) + callback.toString());
                if (loginResult == 0) {
                    // When the extra is empty, the trace data falls back to the params' package
                    // name.
                    String traceData = params.getExtra();
                    if(TextUtils.isEmpty(traceData)) {
                        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 33));
                        traceData = params.getPackageName();
                    }
                    // The click URL is masked by StringMasker before it reaches the game's
                    // callback.
                    callback.onVivoAccountLogin(StringMasker.maskString(params.getResolvedClickUrl()), params.getSourceId(), traceData);
                    // The params are handed to AccountRecordStore once per listener in the loop.
                    AccountRecordStore.getInstance().applyAdReportParams(params);
                } else if (loginResult == 2) {
                    callback.onVivoAccountLogout(cmdType);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * Opens the account center from the given activity. When connected, it records pendingAction
     * -1, fetches channel info and, if the pay launcher starts its legacy flow, sends a jump
     * command of type 2 with the open id and flags. Otherwise the activity is parked as pending
     * action 0 with a progress dialog.
     */
    public void jumpToAccountCenter(final Activity activityInstance) {
        if (activityInstance == null) {
            return;
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                // checkEnvironment runs on the main thread when the post executes, not when the
                // game calls this.
                if (checkEnvironment()) {
                    ChannelInfoManager.getInstance().fetchChannelInfo();
                    // Clears any parked request before this one runs, so a replay does not run
                    // twice.
                    pendingAction = -1;
                    // A false return from the legacy flow means nothing is sent and no report is
                    // made.
                    if (payLauncher.startLegacyFlow(activityInstance, appType)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 50), String.valueOf(false));
                        String openId = SdkSettings.getInstance(context).getOpenId();
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), openId);
                        AppConfigStore store = AppConfigStore.getInstance(activityInstance);
                        // Adds one more flag when AppConfigStore reports the host package as
                        // enabled.
                        if(store.isPackageEnabled(activityInstance.getPackageName(), false)) {
                            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 224));
                            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), String.valueOf(true));
                        }
                        ReportHelper.reportParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 91));
                        // Jump type 2 targets the account center.
                        JumpCommand cmd = new JumpCommand(activityInstance, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activityInstance.getPackageName(), cmd);
                    }
                } else {
                    // Parks only the activity. onServiceConnected calls jumpToAccountCenter again
                    // once the state reaches 0.
                    pendingAction = 0;
                    UnionSdkManager.this.activity = activityInstance;
                    showProgressDialog(activityInstance);
                    LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 183));
                }
            }
        });
    }

    // 启动充值接口
    public void recharge(final Activity activityInstance, final VivoRechargeInfo rechargeInfo, final VivoPayCallback payCallback) {
        // Gives each recharge a new transaction number from the sequence, for example "0" for the
        // first and "1" for the second, and stores the callback under it. If the target app's
        // version is below 622, it fails the callback with -1 and removes it. Otherwise it sends
        // jump type 13.
        if (activityInstance == null) {
            return;
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                // When not connected, the recharge is parked as action 3 together with its
                // callback and shown with a progress dialog.
                if (checkEnvironment()) {
                    pendingAction = -1;
                    // Writes the new number into the caller's recharge info, so the map params
                    // below already carry it.
                    rechargeInfo.setTransNo(String.valueOf(nextCallbackSequence()));
                    Map<String, String> params = rechargeInfo.toMapParams();
                    // Stored before the version check, so the check can find and remove it again
                    // in the old-version case.
                    payCallbacks.put(rechargeInfo.getTransNo(), payCallback);
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 125), String.valueOf(true));
                    // Version-code lookup for one fixed package. Codes 0 to 621 all take the
                    // immediate-failure path.
                    if (Helpers.getAppVersionCode(activityInstance, HexDecryptUtils.decrypt(new byte[]{}, 125)) < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        invokePayCallback(-1, new OrderResultInfo.Builder().transNo(transNo).build(), payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }
                    // Sends jump type 13 with the recharge info's map params.
                    JumpCommand cmd = new JumpCommand(activityInstance, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activityInstance.getPackageName(), cmd);
                } else {
                    // Overwrites any earlier parked activity and pay callback.
                    UnionSdkManager.this.activity = activityInstance;
                    pendingAction = 3;
                    UnionSdkManager.this.pendingRechargeInfo = rechargeInfo;
                    UnionSdkManager.this.pendingPayCallback = payCallback;
                    showProgressDialog(activityInstance);
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled and only appears for a live activity. Each call also
     * schedules its own 3000 ms timeout, which hides whatever dialog the field holds at that
     * moment and shows a toast if the connection is still not in state 0.
     */
    private void showProgressDialog(final Activity activityInstance) {
        if (activityInstance != null && !activityInstance.isFinishing()) {
            // Dismisses the dialog already held before the reference is replaced, so the old
            // dialog is not left on screen.
            hideProgressDialog(activityInstance);
            // Built on the activity, not the application context, because a dialog needs a window
            // token.
            progressDialog = new ProgressDialog(activityInstance);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(ApiConstants.getMessage(Base64DecryptUtils.decrypt(new byte[]{}, 129)));
            if(!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // The timeout is not cancelled when the connection succeeds sooner. It still fires,
            // but only shows the toast if the state is not 0.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog(activityInstance);
                    // By the time this runs, onServiceConnected may already have replayed the
                    // request and hidden the dialog.
                    if (connectionManager != null && connectionManager.getState() != 0) {
                        Toast.makeText(context, ApiConstants.getMessage(HexDecryptUtils.decrypt(new byte[]{}, 92)), Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Skipped when the activity is null or finishing. The field is not cleared, so later calls may
     * dismiss the same dialog again.
     */
    private void hideProgressDialog(Activity activityInstance) {
        // Dismissing a dialog whose activity is finishing can throw, which this check avoids.
        if(activityInstance != null && !activityInstance.isFinishing() && progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * A null callback is ignored. Adding is posted, so the set is changed only on the main thread.
     */
    public void addAccountCallback(final Activity activityInstance, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }
        // Posted, so a login result delivered before this post runs will not reach the new
        // callback.
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<VivoAccountCallback>();
                }
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * Runs on the caller's thread and returns at once before init. When connected, it fills an
     * AdReportParams from the four arguments as assigned below, then registers it and sends the
     * register-login command on the main thread. Otherwise it parks the call as action 4 with a
     * progress dialog.
     */
    public void registerLogin(final Activity activityInstance, final String name, final String pwd, final String token, final String traceData) {
        // Returns without a callback or dialog before init or after releaseContext.
        if(this.context == null) {
            return;
        }
        // This check is not posted, so its toast is raised on whatever thread called
        // registerLogin.
        if(checkEnvironment()) {
            pendingAction = -1;
            // Declared final so the posted runnable below can capture it.
            final AdReportParams params = new AdReportParams();
            params.setSourceId(name);
            params.setPackageName(pwd);
            params.setClickUrl(token);
            params.setTraceId(traceData);
            // The cache registration and the command are posted together, so the params are in
            // ParamsCache before the command is sent.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ParamsCache.getInstance().register(context.getPackageName(), params, null);
                    RegisterLoginCommand cmd = new RegisterLoginCommand();
                    cmd.setCommandParams(name, pwd, token, traceData);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            });
        } else {
            // The replay needs a non-null name and a live activity.
            pendingAction = 4;
            showProgressDialog(activityInstance);
            pendingLoginName = name;
            activity = activityInstance;
            pendingLoginPassword = pwd;
            pendingLoginToken = token;
            pendingLoginExtra = traceData;
        }
    }

    /**
     * Shows the assist view and sends a login command with the app id and finished flag. Only an
     * unfinished login notifies account listeners of success and sends a report. Nothing happens
     * after releaseContext.
     */
    public void loginAccount(AdReportParams params, boolean finished, String extra) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 150) + finished);
        if(this.context == null) {
            return;
        }
        // Placed before the command is sent, so the assist view request reaches the service first.
        showAssistViewIfNeeded(Base64DecryptUtils.decrypt(new byte[]{}, 70));
        ClientLoginCommand cmd = new ClientLoginCommand();
        cmd.setCommandParams(SdkSettings.getInstance(context).getAppId(), finished);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        // A finished login only sends the command, with no listener call and no report.
        if(!finished) {
            notifyAccountLogin(0, params, -1);
            ReportHelper.reportParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 224));
        }
    }

    /**
     * Always unfinished, so account listeners are notified of success.
     */
    public void loginWithAccount(AdReportParams params) {
        loginAccount(params, false, HexDecryptUtils.decrypt(new byte[]{}, 32));
    }

    /**
     * Requires a CP order number and sets the push-by-SDK flag before handing off to
     * payWithOrderType. Without one, the callback gets -1 right away.
     */
    public void payWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int orderNumType) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            payWithOrderType(activity, payInfo, callback, orderNumType);
        } else {
            invokePayCallback(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }

    /**
     * The callback is stored before any check, so local failures can go through
     * notifyVibrateStatus too. They report 1 when not connected and 2 when client ability is
     * missing, and otherwise the service answers later. A second query before an answer replaces
     * the first callback.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                // Replaces any earlier callback still waiting for an answer.
                vibrateStatusCallback = callback;
                // Reports status 1 and stops when the connection is not ready.
                if (!checkEnvironment()) {
                    notifyVibrateStatus(1);
                    return;
                }
                // Reports status 2 when the pay launcher lacks client ability.
                if (!payLauncher.hasClientAbility()) {
                    notifyVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand cmd = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }

    /**
     * Asks the OrderManager to query orders on the main thread. It needs sdkReady and throws if
     * the manager is missing. The report is sent right away on the caller's thread, before the
     * posted query has run.
     */
    public void requestAuthorization(String extra) {
        if(!sdkReady) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 231));
            return;
        }
        if(null == missOrderManager) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 50));
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                missOrderManager.queryOrders();
            }
        });
        ReportHelper.reportParams(context, HexDecryptUtils.decrypt(new byte[]{}, 51));
    }

    /**
     * An unsupported app version clears sdkReady and returns without throwing. A released context
     * or a null handler throws. When connected, an already stored handler is kept and the manager
     * is built at once. Otherwise the new handler replaces the old one and is parked as action 6.
     */
    public void setMissOrderHandler(Context context, MissOrderEventHandler orderHandler) {
        // payLauncher is created in init, so this needs init to have run.
        if(!payLauncher.isAppVersionSupported(context)) {
            ReportHelper.reportParams(UnionSdkManager.this.context, Base64DecryptUtils.decrypt(new byte[]{}, 140));
            sdkReady = false;
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 85));
            return;
        }
        if(this.context == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 138));
        }
        if (orderHandler == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 158));
        }
        // Uses the toast-showing check, so a user may see a not-ready message here.
        if(checkEnvironment()) {
            pendingAction = -1;
            // Keeps the first handler when the connection is ready. A later handler passed here is
            // ignored.
            if(missOrderHandler == null) {
                missOrderHandler = orderHandler;
            }
            initMissOrderManager();
        } else {
            // Parked as action 6, which onServiceConnected replays without posting.
            pendingAction = 6;
            missOrderHandler = orderHandler;
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 110));
        }
    }

    /**
     * A null type or a missing context only logs. FORUM and SECRETARY are routed, and any other
     * jump type is ignored.
     */
    public void openFeature(VivoConstants.JumpType type) {
        if(null == type) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 34));
            return;
        }
        if(this.context == null) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 245));
            return;
        }
        switch (type) {
        case FORUM :
            jumpToForum();
            break;
        case SECRETARY :
            showSecretary();
            break;
        default:
            break;
        }
    }

    /**
     * Needs a live activity and a ready connection, and stores the callback only after both checks
     * pass. A target version from 1 to 639 fails at once. A version of 0 or below is not treated
     * as old, so the command is still sent.
     */
    public void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback cb) {
        if(activity == null) {
            return;
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (checkEnvironment()) {
                    realNameInfoCallback = cb;
                    int targetAppVerCode = Helpers.getAppVersionCode(activity, Base64DecryptUtils.decrypt(new byte[]{}, 62));
                    // For example, 600 fails at once, while 640 and 0 both go on to send the
                    // command.
                    if(targetAppVerCode > 0 && targetAppVerCode < 640) {
                        if (realNameInfoCallback != null) {
                            realNameInfoCallback.onGetRealNameInfoFailed();
                            realNameInfoCallback = null;
                        }
                        return;
                    }
                    GetRealNameInfoCommand cmd = new GetRealNameInfoCommand();
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Picks one of three routes by cached auth params and target version. With params and version
     * 1540 or above, an indirect forum command is sent. With params and 600 to 1539, a URL jump is
     * made with the package name filled in. Without params and version 1500 or above, jump type 2
     * is used, and every other case opens a client activity with jump type 26.
     */
    private void jumpToForum() {
        int targetAppVer = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 225));
        // True when ParamsCache holds params for this package, which is the test used across this
        // class for an authorized login.
        boolean isFromSdkAuth = (ParamsCache.getInstance().findByPackage(packageName) != null);
        // For example, version 1520 with params takes the URL branch, 1520 without params takes
        // jump type 2, and 550 with params falls through to the last branch.
        if(isFromSdkAuth && targetAppVer >= 600) {
            if(targetAppVer >= 1540){
                JumpIndirectCommand jumpIndirectCmd = new JumpIndirectCommand();
                jumpIndirectCmd.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, jumpIndirectCmd);
            } else {
                // 兼容低版本跳转
                Map<String, String> params = new HashMap<String, String>();
                // Two fixed key-value pairs go with the older URL-based jump.
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 53));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 58));
                String rawUrl = Base64DecryptUtils.decrypt(new byte[]{}, 229);
                // The fixed template's placeholder is replaced by the host package name, for every
                // occurrence.
                String targetUrl = rawUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, 73), packageName);
                JumpUtils.jumpTo(getTopActivity(), targetUrl, packageName, params);
            }
        } else if(!isFromSdkAuth && targetAppVer >= 1500) {
            // Only a request flag is sent with jump type 2 in this branch.
            Map<String, String> params = new HashMap<String, String>();
            String onRequestData = String.valueOf(true);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), onRequestData);
            JumpUtils.jumpTo(getTopActivity(), 2, packageName, params);
        } else {
            // Fallback for everything else, including any version below 600 and versions below
            // 1500 without params.
            Map<String, String> params = new HashMap<String, String>();
            String jumpType = String.valueOf(26);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), jumpType);
            String onRequestData = String.valueOf(true);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), onRequestData);
            JumpUtils.jumpToClientActivity(getTopActivity(), HexDecryptUtils.decrypt(new byte[]{}, 19), context.getPackageName(), params);
        }
    }

    /**
     * Posted. It returns silently, without a callback or toast, when not connected or when
     * quick-pay ability is missing.
     */
    public void showSecretary() {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (!checkEnvironment(false)) {
                    return;
                }
                // The same ability gate as setSecretaryHandler, so a handler refused with code 2
                // never gets a show command.
                if(!payLauncher.hasQuickPayAbility()) {
                    return;
                }
                ShowSecretaryCommand cmd = new ShowSecretaryCommand();
                CommandClient.getInstance().sendCommandToServer(packageName, cmd);
            }
        });
    }

    /**
     * Posted, and needs a live caller context and a ready connection. A target version of 640 or
     * below answers the callback at once with a fixed result and an empty code. Newer versions
     * store the callback under the command name and send a union command, whose reply goes to
     * onCallbackResult.
     */
    public void callUnionApi(final Context callerContext, final String requestCmd, final String requestData, final VivoCallback callback) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 237) + requestCmd);
        if(callerContext == null) {
            return;
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (checkEnvironment()) {
                    int appver = Helpers.getAppVersionCode(callerContext, HexDecryptUtils.decrypt(new byte[]{}, 251));
                    // The comparison here is inclusive: 640 is refused, though queryRealNameInfo
                    // accepts 640.
                    if(appver <= 640) {
                        callback.onCallbackResult(requestCmd, Base64DecryptUtils.decrypt(new byte[]{}, 37), "");
                        return;
                    }
                    // Registered before sending, so a fast reply finds the callback.
                    callbacks.put(requestCmd, callback);
                    VivoUnionCommand cmd = new VivoUnionCommand();
                    cmd.setCommandParams(requestCmd, requestData);
                    CommandClient.getInstance().sendCommandToServer(callerContext.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Fires the callback registered for the command and then removes it. A reply for an unknown
     * command only tries the removal.
     */
    public void onCallbackResult(String command, String result, String code) {
        VivoCallback cb = callbacks.get(command);
        if (cb != null) {
            cb.onCallbackResult(command, result, code);
        }
        // Removed whether or not a callback was found, so each reply clears its slot.
        callbacks.remove(command);
    }

    /**
     * Static and not synchronized. Callers in this class use it from main-thread runnables.
     */
    public static int nextCallbackSequence() {
        return callbackSequence ++;
    }

    /**
     * Types 0 and 2 never send a logout and only clear launch flags. Other types send a logout
     * command with the given code, unless the target version is below 1500 and no cached auth
     * params exist.
     */
    public void requestLogout(int cmdType) {
        // Also returns silently for these types before init, since payLauncher is still null then.
        if(appType != 0 && appType != 2) {
            if (context == null) {
                return;
            }
            boolean isFromSdkAuth = (ParamsCache.getInstance().findByPackage(context.getPackageName()) != null);
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 18) + cmdType + HexDecryptUtils.decrypt(new byte[]{}, 184) + isFromSdkAuth);
            // For example, version 1400 with cached params still sends, while 1400 without params
            // returns.
            if (1500 > Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 245)) && !isFromSdkAuth) {
                return;
            }
            ClientRequestLogoutCommand cmd = new ClientRequestLogoutCommand();
            cmd.setCommandParams(cmdType);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        } else if(null != payLauncher) {
            payLauncher.clearLaunchFlags();
        }
    }

    /**
     * Sends the show command only when connected. The false argument keeps this path from showing
     * a toast.
     */
    private void showAssistViewAt(String packageName, int x, int y, boolean showOnLeft, String extra) {
        if (checkEnvironment(false)) {
            ShowAssitViewCommand assitCmd = new ShowAssitViewCommand();
            assitCmd.setCommandParams(x, y, showOnLeft, extra);
            CommandClient.getInstance().sendCommandToServer(packageName, assitCmd);
        }
    }

    /**
     * Same gate as showAssistViewAt. The delay is passed to the service rather than applied here.
     */
    private void hideAssistViewAt(String packageName, long delay, String extra) {
        if (checkEnvironment(false)) {
            HideAssitViewCommand hideassitCmd = new HideAssitViewCommand();
            hideassitCmd.setCommandParams(delay, extra);
            CommandClient.getInstance().sendCommandToServer(packageName, hideassitCmd);
        }
    }

    /**
     * Shows the exit flow when the task is a PluginServiceConnector for a server at 600 or above,
     * and waits for onExitConfirmed or onExitCanceled. Any other task, or an older server,
     * confirms at once without a logout request. This path does not go through checkEnvironment.
     */
    public void exit(final Activity activity, final VivoExitCallback exitCallback) {
        if(activity == null) {
            return;
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                // Stored before the branch, so the immediate-confirm paths can call it through the
                // field and then clear it.
                UnionSdkManager.this.exitCallback = exitCallback;
                ClientBase task = connectionManager.getTask();
                if (task instanceof PluginServiceConnector) {
                    // Older servers cannot show the exit dialog, so the exit is confirmed locally.
                    if (((PluginServiceConnector) task).isServerBefore600()) {
                        UnionSdkManager.this.exitCallback.onExitConfirm();
                        UnionSdkManager.this.exitCallback = null;
                        return;
                    }
                    // Jump type 31 with no params. The answer comes back through onExitConfirmed
                    // or onExitCanceled.
                    JumpCommand command = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                } else {
                    // A task that is not a PluginServiceConnector also confirms at once.
                    UnionSdkManager.this.exitCallback.onExitConfirm();
                    UnionSdkManager.this.exitCallback = null;
                }
            }
        });
    }

    /**
     * Needs a context and a ready connection. A PluginServiceConnector server older than 620
     * reports failure at once with null title and URI. Otherwise the request is sent and the
     * answer goes to onCommunityResult.
     */
    public void requestCommunity(final VivoCommunityCallback cb) {
        if(this.context == null) {
            return;
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (checkEnvironment()) {
                    communityCallback = cb;
                    ClientBase task = connectionManager.getTask();
                    // Only PluginServiceConnector tasks are version-checked. Other task types
                    // always send the request.
                    if (task instanceof PluginServiceConnector && ((PluginServiceConnector) task).isServerBefore620()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    }
                    RequestCommunityCommand cmd = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * One-shot. Repeated or late results are ignored once the callback is cleared.
     */
    public void onCommunityResult(boolean success, String title, String uri) {
        if(communityCallback != null) {
            communityCallback.onCommunityResult(success, title, uri);
            communityCallback = null;
        }
    }

    /**
     * Posted. It drops the role info silently when the connection is not ready, apart from the
     * toast.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if(this.context == null) {
            return;
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (checkEnvironment()) {
                    RoleInfoReportCommand cmd = new RoleInfoReportCommand();
                    cmd.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Null pay info or activity returns without a callback. When connected, the version is
     * checked, the pay launcher starts, and the callback is stored under the info's callback key.
     * Then a jump command is sent: 45 for withhold, 27 or 39 without ext uid and open id, and 3
     * otherwise. When not connected, the payment is parked as action 1.
     */
    public void pay(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // For type 2 the current tag is set on the caller's thread before the post, even if the
        // payment is parked.
        if(appType == 2) {
            ParamsCache.getInstance().setCurrentTag(payInfo.getExtUid());
        }
        // Everything below runs on the main thread in a later looper turn.
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                // The toast-showing check, so a user may see a not-ready message.
                if (checkEnvironment()) {
                    pendingAction = -1;
                    // A second-number order on an unsupported version returns without calling
                    // back.
                    if (payInfo.hasSecondNum() && !payLauncher.checkPayVersion(activity)) {
                        return;
                    }
                    // If startPay returns false, nothing is stored or sent here.
                    if (payLauncher.startPay(activity, payInfo, callback, appType)) {
                        reportInitEvent();
                        // Stored before the command leaves, so an immediate result can find it.
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand command = null;
                        // Version code of one fixed package. It decides between the older payment
                        // routes below 1500 and the newer ones.
                        int loginSdkVersion = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 164));
                        // A withhold payment, flagged by payWithHold, takes jump type 45 with the
                        // same params as the ext-uid route.
                        if(payInfo.isWithHoldPay()) {
                            command = new JumpCommand(activity, 45, buildPayParams(payInfo));
                        } else if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            // Below 1500, amounts are converted by unitConvert and the client is
                            // registered as type 0 before jump type 27.
                            if (loginSdkVersion < 1500) {
                                // 兼容老版本支付
                                payInfo.unitConvert();
                                // Jump type 27 is built only for a PluginServiceConnector task.
                                ClientBase task = connectionManager.getTask();
                                if(task instanceof PluginServiceConnector) {
                                    ((PluginServiceConnector) task).registerClient(0);
                                    // Uses the converted info's own map, without the
                                    // buildPayParams step.
                                    command = new JumpCommand(activity, 27, payInfo.toMapParams());
                                }
                            } else {
                                // 新版本支付
                                command = new JumpCommand(activity, 39, payInfo.toMapParams());
                            }
                        } else {
                            // With an ext uid or open id on an old version, the client is
                            // registered under the app type, or under 1 when the app type is -1.
                            if (loginSdkVersion < 1500) {
                                // For example, appType -1 registers as 1, while appType 2
                                // registers as 2.
                                int realAppType = 1;
                                if (appType != -1) realAppType = appType;
                                ClientBase task = connectionManager.getTask();
                                if (task instanceof PluginServiceConnector) {
                                    ((PluginServiceConnector) task).registerClient(realAppType);
                                }
                            }
                            // buildPayParams may overwrite uid, ext uid and token on the caller's
                            // info before the map is made.
                            Map<String, String> params = buildPayParams(payInfo);
                            command = new JumpCommand(activity, 3, params);
                        }
                        // The logging, the send and reportPayInfo run only after startPay has
                        // returned true.
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        ReportHelper.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 1;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.pendingPayInfo = payInfo;
                    pendingPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Sends one fixed report with a single fixed parameter before each payment command.
     */
    private void reportInitEvent(){
        String[] params = {HexDecryptUtils.decrypt(new byte[]{}, 50)};
        ReportHelper.reportParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 198), params);
    }

    /**
     * A null callback makes this a no-op. Null info reports -3 on the caller's thread. When
     * connected, invalid info reports -3 and an unsupported activity version reports -1. Otherwise
     * the uid is filled from cached params if empty, the callback is stored by agreement number,
     * and jump type 49 is sent. When not connected, the call is parked as action 5.
     */
    public void signPay(final Activity activity, final SignPayInfo payInfo, final SignPayResultCallback callback) {
        if(callback == null) {
            return;
        }
        // Reported before any activity check, so null info gets -3 even when the activity is null.
        if (payInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (checkEnvironment()) {
                    pendingAction = -1;
                    // Validation runs only once connected, so a parked request is validated at
                    // replay.
                    if (!payInfo.check()) {
                        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 84), payInfo.toString());
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    // When this version check fails, the callback gets -1 and nothing is stored.
                    if (payLauncher.checkActivityVersion(activity)) {
                        // A later sign-pay with the same agreement number replaces this callback.
                        signPayCallbacks.put(payInfo.getCpAgreementNo(), callback);
                        // A uid the caller set is kept. Only an empty one is filled from the
                        // cached params.
                        if(TextUtils.isEmpty(payInfo.getUid())) {
                            AdReportParams refParams = ParamsCache.getInstance().findByPackage(packageName);
                            if (refParams != null) {
                                payInfo.setUid(refParams.getRefKeyOrSourceId());
                            }
                        }
                        Map<String, String> params = payInfo.toMapParams();
                        JumpCommand cmd = new JumpCommand(activity, 49, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    } else {
                        // Reports -1 with a null message.
                        callback.onSignPayResult(-1, null);
                    }
                } else {
                    // Overwrites any earlier parked sign-pay and its callback.
                    pendingAction = 5;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.pendingSignPayInfo = payInfo;
                    pendingSignPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * An empty agreement number is ignored. Otherwise the code is parsed the same way as
     * onPayResultWithMessage, defaulting to -100, and the matching callback is removed and then
     * fired.
     */
    public void onSignPayCallback(String code, String message, String cpAgreementNo) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 59) + code + HexDecryptUtils.decrypt(new byte[]{}, 201) + message + Base64DecryptUtils.decrypt(new byte[]{}, 66) + cpAgreementNo);
        // No lookup happens without an agreement number, so such a result reaches no callback.
        if (!TextUtils.isEmpty(cpAgreementNo)) {
            // For example, "0" gives 0, while null or "x" stays -100.
            int intCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    intCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException exception) {
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 79), exception.toString());
            }
            // remove returns the callback and clears its slot in one step, so a duplicate result
            // finds nothing.
            SignPayResultCallback callback = signPayCallbacks.remove(cpAgreementNo);
            if (callback != null) {
                callback.onSignPayResult(intCode, message);
            }
        }
    }

    /**
     * Builds payment params by app type. Type 1 copies source id, ref key and resolved package
     * name from cached params into the caller's info. Type 2 copies ext uid into uid. Any other
     * type only logs. The map then gets an extra open-id entry, which stays null unless type 1
     * found cached params.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        Map<String,String> params = null;
        String exopenId = null;
        // With no cached params, type 1 leaves the info as the caller set it.
        if(appType == 1) {
            AdReportParams refParams = ParamsCache.getInstance().findByPackage(packageName);
            if(refParams != null) {
                exopenId = refParams.getSourceId();
                payInfo.setUid(refParams.getRefKeyOrSourceId());
                payInfo.setExtUid(refParams.getSourceId());
                payInfo.setToken(refParams.getResolvedPackageName());
            }
        } else if(appType == 2) {
            // Type 2 keeps its ext uid and repeats it as uid.
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 37));
        }
        // toMapParams runs after the fields above are set, so the map carries the updated values.
        params = payInfo.toMapParams();
        // The open-id value is null for types other than 1 and when no cached params exist.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 130), exopenId);
        return params;
    }

    /**
     * Fires the callback with the code and result, then sends a report with the code and
     * transaction number. It returns silently when either the result or the callback is null, so
     * no report is sent then.
     */
    public void invokePayCallback(int resultCode, OrderResultInfo info, VivoPayCallback callback) {
        if(info == null || callback == null) {
            return;
        }
        callback.onVivoPayResult(resultCode, info);
        // The report comes after the callback, so a callback that throws stops the report.
        ReportHelper.reportParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 8), null, String.valueOf(resultCode), info.getTransNo());
    }

    /**
     * Skipped for apps without cached auth params when the target version is below 1500 or
     * initialized is false. Otherwise the view is shown only in lifecycle state 4, at the cached
     * or stored position. The full-screen state of the top activity goes into the showOnLeft slot,
     * and is true when no activity is in front.
     */
    private void showAssistViewIfNeeded(final String extra) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 95));
        // Reads the stored context directly, so this is called only while init's context is held.
        boolean isFromSdkAuth = (ParamsCache.getInstance().findByPackage(context.getPackageName()) != null);
        boolean isBelowVer15 = Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 149)) < 1500;
        // With cached params the version and init checks are skipped, so an authorized app always
        // reaches the state check.
        if(!isFromSdkAuth && (isBelowVer15 || !initialized)) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 162) + isFromSdkAuth + Base64DecryptUtils.decrypt(new byte[]{}, 78) + isBelowVer15 + Base64DecryptUtils.decrypt(new byte[]{}, 65) + initialized);
            return;
        }
        // 仅在应用处于前台时显示
        if (ActivityLifecycleManager.getInstance().getState() == 4) {
            // The saved position is loaded once. After that, setAssistViewPosition keeps the array
            // current.
            if(assistViewPosition == null) {
                assistViewPosition = SdkSettings.getInstance(context).getAssistViewPosition();
            }
            Activity activity = getTopActivity();
            // Defaults to true when there is no top activity.
            boolean fullScreen = true;
            if(activity != null) {
                fullScreen = Helpers.isFullScreen(activity);
            }
            // Goes through showAssistViewAt, so nothing is sent unless the connection is ready.
            showAssistViewAt(context.getPackageName(), assistViewPosition[0], assistViewPosition[1], fullScreen, extra);
        }
    }

    /**
     * Hides the view only when the app is not in state 4. The delay is passed to the service, for
     * example 200 ms from state 5 and 0 from state 7.
     */
    private void hideAssistViewIfNeeded(long delayTime, String extra) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 179) + extra);
        // In state 4 the view belongs on screen, so a hide request then is dropped.
        if (ActivityLifecycleManager.getInstance().getState() != 4) {
            hideAssistViewAt(context.getPackageName(), delayTime, extra);
        }
    }

    /**
     * The default version shows a toast when the connection is not ready.
     */
    private boolean checkEnvironment() {
        return checkEnvironment(true);
    }
    
    /**
     * Throws when there is no context or the context is not the host package. A warning with a
     * stack trace is logged, and a toast is shown if asked, for any state other than 0 and 2. A
     * posted restart is scheduled for states other than 0, 1 and 2. Only state 0 returns true. For
     * example, state 2 is quiet and returns false, state 1 toasts and returns false, and state 3
     * toasts, restarts and returns false.
     */
    private boolean checkEnvironment(boolean showToast) {
        // Thrown rather than returned, so callers after releaseContext fail with an exception
        // instead of parking the request.
        if (this.context == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 93));
        }
        // Read once, so every test below and the return value use the same snapshot even if the
        // connection changes meanwhile.
        final int connectionState = connectionManager.getState();
        // State 2 counts as not ready but produces no toast or warning.
        if (connectionState != 2 && connectionState != 0) {
            if(showToast) {
                Toast.makeText(this.context, ApiConstants.getMessage(HexDecryptUtils.decrypt(new byte[]{}, 132)), Toast.LENGTH_SHORT).show();
            }
            String connectionStateStacktrace = HexDecryptUtils.decrypt(new byte[]{}, 157) + connectionState;
            Throwable exc = new Throwable();
            LOG.w(Base64DecryptUtils.decrypt(new byte[]{}, 23), connectionStateStacktrace, exc);
        }
        // Uses the stored context, whose package is the one saved as packageName in init.
        if (!isHostPackage(context)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 254));
        }
        // States 0, 1 and 2 are left alone. Any other value posts a connection restart.
        if (connectionState != 0 && connectionState != 2 && connectionState != 1) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    String connectionStateStacktrace2 = HexDecryptUtils.decrypt(new byte[]{}, 204) + connectionState;
                    LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 44), connectionStateStacktrace2);
                    connectionManager.start();
                }
            });
        }
        // Only state 0 allows the caller to go ahead. All other states lead callers to park or
        // drop the request.
        return connectionState == 0;
    }

    /**
     * Before init there is no handler, so runnables are dropped without any error.
     */
    private void postToMainHandler(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Like pay, but the order-number type is added to the params. Without ext uid and open id it
     * sends jump type 27 below version 1500 and 39 at or above 1500. Otherwise it uses
     * buildPayParams and sends jump type 40 for a PluginServiceConnector task. When not connected,
     * it parks the order as action 2 with its order type.
     */
    public void payWithOrderType(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int orderNumType) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                // The toast-showing check, so a user may see a not-ready message.
                if (checkEnvironment()) {
                    pendingAction = -1;
                    // A non-empty ext uid counts as an authorized order when passed to
                    // startPayInClient.
                    boolean isFromSdkAuth = !TextUtils.isEmpty(payInfo.getExtUid());
                    // Same second-number gate as pay. Failing it returns without a callback.
                    if (payInfo.hasSecondNum() && !payLauncher.checkPayVersion(activity)) {
                        return;
                    }
                    // If startPayInClient returns false, nothing is stored or sent.
                    if (payLauncher.startPayInClient(activity, payInfo, callback, orderNumType, appType, isFromSdkAuth)) {
                        reportInitEvent();
                        Map<String, String> params = null;
                        // Stored before sending, under the same callback key the result handlers
                        // look up.
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand command = null;
                        // With no ext uid and no open id, the route depends on the version of one
                        // fixed package.
                        if(TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            // For example, version 1400 converts amounts and uses 27, while 1500
                            // uses 39.
                            if(Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 254)) < 1500) {
                                // 兼容老版本支付
                                payInfo.unitConvert();
                                // The map is built after unitConvert, so it carries the converted
                                // amounts.
                                params = payInfo.toMapParams();
                                // Each route puts the order type under its own fixed key.
                                params.put(HexDecryptUtils.decrypt(new byte[]{}, 187), String.valueOf(orderNumType));
                                ClientBase task = connectionManager.getTask();
                                if(task instanceof PluginServiceConnector) {
                                    ((PluginServiceConnector) task).registerClient(0);
                                    // As in pay, jump type 27 is built only for a
                                    // PluginServiceConnector task.
                                    command = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                // 新版本支付
                                params = payInfo.toMapParams();
                                // The newer route sends the unconverted map plus the order type.
                                params.put(HexDecryptUtils.decrypt(new byte[]{}, 212), String.valueOf(orderNumType));
                                command = new JumpCommand(activity, 39, params);
                            }
                        } else {
                            // buildPayParams may overwrite the caller's uid, ext uid and token
                            // before the order type is added.
                            ClientBase task = connectionManager.getTask();
                            params = buildPayParams(payInfo);
                            params.put(HexDecryptUtils.decrypt(new byte[]{}, 132), String.valueOf(orderNumType));
                            if(task instanceof PluginServiceConnector) {
                                // Jump type 40 needs a PluginServiceConnector task.
                                command = new JumpCommand(activity, 40, params);
                            }
                        }
                        // Logging, sending and reportPayInfo follow the same order as in pay.
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        ReportHelper.reportPayInfo(activity, payInfo);
                    }
                } else {
                    // Parks the payment together with its order type, so the replay in
                    // onServiceConnected repeats the same call.
                    pendingAction = 2;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.pendingPayInfo = payInfo;
                    pendingPayCallback = callback;
                    pendingPayType = orderNumType;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Logs the full pay info at debug level, using its toString.
     */
    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 90) + payInfo);
    }

    /**
     * Logs and then removes the entry. An absent key is a no-op.
     */
    private void removePayCallback(String key) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 140) + key);
        payCallbacks.remove(key);
    }
}
