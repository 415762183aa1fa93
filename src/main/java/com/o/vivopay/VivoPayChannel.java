/*
 * Connects a game's login and payment flow to the Vivo union SDK through the BasePayAgent
 * contract. init registers account, order and exit callbacks and starts a 200 ms poll, and the
 * poll's completion runs checkAndLogin, which may start a login. pay stores the order in
 * currentOrder and hands it to PayOrderTask. PayOrderTask waits for a saved user name, signs the
 * parameters and calls payV2. payCallback or onActivityResult then set an error code on
 * currentOrder and close it through onPayFinish. The fields payPending, payRequested and loggedIn
 * are shared state that links these callbacks, and onResume uses payPending to fail orders that
 * never got a result.
 */
package com.o.vivopay;

import app.core.device.AdConfigManager;
import app.lifecycle.bootstrap.SdkManager;
import app.util.MainThreadPoster;
import app.http.callback.listener.FullCallback;
import app.util.AppLogger;
import app.util.MmkvStore;
import app.util.PrefsUtils;
import app.util.ProcessNameUtils;
import app.util2.AppHelper;
import app.hook.callback.HookCallback;
import app.hook.instrument.LoginTipDialog;
import app.hook.instrument.PollTask;
import app.hook.instrument.SignUtils;
import app.login.account.VivoLoginManager;
import app.login.listener.LoginTipListener;
import app.sdk.pay.manager.LoginStateStore;
import app.ui.dialog.ChannelConfig;
import app.ui.dialog.PaymentManager;
import app.ui.dialog.SessionManager;
import app.net.model.PendingOrder;
import app.net.model.NamedIndex;
import app.net.model.Request2;
import app.net.model.ServiceConfig;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.android.hgj.inapp.IInApp;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.pay.base.BasePayAgent;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public, and the static accessor methods below wrap them. The anonymous callbacks and
 * the inner PayOrderTask call those accessors with VivoPayChannel.this to read and change the
 * agent's state.
 */
public class VivoPayChannel extends BasePayAgent {
    /**
     * Returned by getPayType to identify this channel to the base agent.
     */
    public static final int PAY_TYPE = 107;
    public static final String sdkTagName = null;
    public static final String sdkVersionName = null;

    @Override
    public String getFeeInfoFileName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 112);
    }

    /**
     * Returned by getPayAttribute.
     */
    public static final int PAY_ATTRIBUTE = 3;

    /**
     * Set by startPay when no user name is saved yet. onLogin checks it to start the payment again
     * once the user has logged in, and init resets it to false.
     */
    public boolean payRequested;

    /**
     * Set true by both onLogin and onLoginCancel. The delayed retry in checkAndLogin calls login
     * again only while this is still false.
     */
    public boolean loggedIn;
    /**
     * Created lazily in onLoginCancel and reused on later cancels.
     */
    public LoginTipDialog dialog;
    /**
     * True from pay() until onPayFinish. One second after a resume, onResume reads it to fail an
     * order that has received no result.
     */
    public Boolean payPending = false;
    /**
     * The order being paid, set in pay() after the init check. payCallback, onActivityResult,
     * buildOrderNo and PayOrderTask all read it, so each of them expects pay() to have set it
     * first.
     */
    public ChannelConfig currentOrder = null;
    /**
     * Counts onResume calls; only the first one schedules the missed-order query.
     */
    public int resumeCount = 0;

    public ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(1);

    // 轮询机制
    public PollTask pollTask = new PollTask();
    /**
     * Single-thread scheduler that runs pollTask from startPolling.
     */
    public ScheduledExecutorService pollScheduler = Executors
            .newScheduledThreadPool(1);

    /**
     * Registered with SdkManager in startPolling. Any result code, whatever its value, calls
     * setFinished(true) on pollTask, and startPolling wires the task's onDone listener to
     * checkAndLogin.
     */
    public SdkManager.ResultCallback resultListener = new SdkManager.ResultCallback() {
        @Override
        public void onResult(int code) {
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 42);
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 14);
            AppLogger.logTagged(tag, msg);
            pollTask.setFinished(true);
        }
    };

    /**
     * Listener for the login tip dialog that onLoginCancel shows.
     */
    public LoginTipListener authListener = new LoginTipListener() {
        @Override
        public void onConfirm() {
            // Confirming the dialog kills the app through AppHelper, using the current activity.
            AppHelper.killApp(SdkManager.getSharedInstance().getCurrentActivity());
        }

        @Override
        public void onCancel() {
            // Cancelling the dialog logs, sends an analytics event and opens the SDK login again.
            // Each cancel of the dialog therefore leads into another login attempt.
            String msg1 = Base64DecryptUtils.decrypt(new byte[]{}, 227);
            String msg2 = Base64DecryptUtils.decrypt(new byte[]{}, 84);
            AppLogger.logTagged(msg1, msg2);

            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 227));

            AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 227));
            VivoUnionSDK.login(SdkManager.getSharedInstance().getCurrentActivity());
        }
    };


    /**
     * Result handler passed to payV2. Codes map onto the order this way: 0 gives error code 0 and
     * records the transaction; -1 gives error code 2; -100 runs the missed-order query and returns
     * without closing the order; any other code gives error code 1.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int code, OrderResultInfo orderResult) {
            String orderNo = orderResult.getCpOrderNumber();
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 200);
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 209);
            String message = tag + orderNo + msg + code;
            String tag2 = HexDecryptUtils.decrypt(new byte[]{}, 149);
            AppLogger.logTagged(tag2, message);
            String msg2;
            if (code == 0) {
                currentOrder.setErrorCode(0);
                msg2 = Base64DecryptUtils.decrypt(new byte[]{}, 44);
                currentOrder.setMessage(msg2);
                msg2 = currentOrder.getName();
                String msg3 = Base64DecryptUtils.decrypt(new byte[]{}, 219) + msg2;
                String tag3 = Base64DecryptUtils.decrypt(new byte[]{}, 142);
                AppLogger.logTagged(tag3, msg3);
                // The transaction number is stored both as a session value and as a pending order
                // together with the product name. orderListener later looks these up, reports the
                // order complete and removes both entries.
                final String transactionNo = orderResult != null ? orderResult.getTransNo() : "";
                SessionManager.getSharedInstance().addValue(Base64DecryptUtils.decrypt(new byte[]{}, 173), transactionNo);
                SessionManager.getSharedInstance().addPendingOrder(Base64DecryptUtils.decrypt(new byte[]{}, 241), new PendingOrder.PendingOrderBuilder()
                        .withProductName(currentOrder.getName())
                        .withTransNo(transactionNo)
                        .build());
            } else if (code == -1) {
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 154);
                // When orderResult is null, a fixed string is logged in place of the product
                // price.
                msg2 = Base64DecryptUtils.decrypt(new byte[]{}, 51) + (orderResult != null ? orderResult.getProductPrice() : Base64DecryptUtils.decrypt(new byte[]{}, 11));
                AppLogger.logTagged(msg, msg2);
                currentOrder.setErrorCode(2);
                String msg3 = Base64DecryptUtils.decrypt(new byte[]{}, 54);
                currentOrder.setMessage(msg3);
            } else if (code == -100) {
                // For -100 no error code is set and onPayFinish is not called here. payPending
                // therefore stays true, and onResume may still fail the order with -2.
                queryMissOrderResult();
                return;
            } else {
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 163);
                msg2 = Base64DecryptUtils.decrypt(new byte[]{}, 93) + (orderResult != null ? orderResult.getProductPrice() : Base64DecryptUtils.decrypt(new byte[]{}, 241));
                AppLogger.logTagged(msg, msg2);
                currentOrder.setErrorCode(1);
                String msg3 = Base64DecryptUtils.decrypt(new byte[]{}, 118);
                currentOrder.setMessage(msg3);
            }
            // Every branch except -100 reaches this call, which also clears payPending.
            onPayFinish(currentOrder);
        }
    };
    /**
     * Wraps the channel key and a type into a NamedIndex, saves it in LoginStateStore and then
     * posts it. Callers pass type 0 after login, type 1 after a login cancel or logout, and type 2
     * when checkAndLogin skips login.
     */
    public void postEvent(String channel, int payType) {
        NamedIndex result = new NamedIndex(channel, payType);
        LoginStateStore.getInstance().saveLoginState(result);
        LoginStateStore.getInstance().postLoginResult(result);
    }
    /**
     * Registered as a global SessionManager callback in init. It settles the pending orders that
     * payCallback recorded once a matching request finishes.
     */
    public HookCallback orderListener = new HookCallback() {
        @Override
        public void onRequestFinished(Request2 request, ServiceConfig cfg) {
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 186);
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 138);
            String message = tag + request.isCacheable();
            AppLogger.logTagged(msg, message);
            // Only cacheable requests are handled; any other request returns right after the log
            // line.
            if (!request.isCacheable()) {
                return;
            }
            String str;
            // The config URL, or an empty string when cfg is null, is the lookup key passed with a
            // fixed category to findPendingOrder.
            str = cfg != null ? cfg.getUrl() : "";
            PendingOrder callback = SessionManager.getSharedInstance().findPendingOrder(
                    HexDecryptUtils.decrypt(new byte[]{}, 86), str);
            if (callback != null) {
                String requestId = callback.getTransNo();
                String tag2 = HexDecryptUtils.decrypt(new byte[]{}, 44);
                String item2 = Base64DecryptUtils.decrypt(new byte[]{}, 155);
                AppLogger.logTagged(tag2, item2);
                // The SDK call takes a list, so the single transaction number is wrapped in a
                // one-element list and reported as complete.
                List<String> sortedOrders = Arrays.asList(requestId);
                VivoUnionSDK.reportOrderComplete(sortedOrders, true);
                // Both the session value and the pending order are removed by transaction number,
                // which undoes the two entries added in payCallback's success branch.
                SessionManager.getSharedInstance().removeValue(Base64DecryptUtils.decrypt(new byte[]{}, 75), requestId);
                SessionManager.getSharedInstance().removePendingOrder(Base64DecryptUtils.decrypt(new byte[]{}, 32), requestId);
            } else {
                String tag2 = Base64DecryptUtils.decrypt(new byte[]{}, 115);
                String item2 = Base64DecryptUtils.decrypt(new byte[]{}, 158);
                AppLogger.logTagged(tag2, item2);
            }
        }
    };

    /**
     * The static helpers from here to checkAndLoginOf take the agent as an argument. They let the
     * anonymous callbacks and PayOrderTask call its members.
     */
    public static void queryMissOrder(VivoPayChannel channel) {
        channel.queryMissOrderResult();
    }

    public static LoginTipListener getAuthListener(VivoPayChannel channel) {
        return channel.authListener;
    }

    public static String getOrderNo(VivoPayChannel channel) {
        return channel.buildOrderNo();
    }

    public static void reportRealName(VivoPayChannel channel,
                                      boolean realNameAuthed, int age) {
        channel.reportRealNameEvent(realNameAuthed, age);
    }

    public static ChannelConfig getOrder(VivoPayChannel channel) {
        return channel.currentOrder;
    }

    public static boolean isLoggedIn(VivoPayChannel channel) {
        return channel.loggedIn;
    }

    public static boolean isPayRequested(VivoPayChannel channel) {
        return channel.payRequested;
    }

    public static Boolean getPayPending(VivoPayChannel channel) {
        return channel.payPending;
    }

    public static LoginTipDialog getDialog(VivoPayChannel channel) {
        return channel.dialog;
    }

    /**
     * Returns the value just assigned, not the previous one.
     */
    public static boolean setLoggedIn(VivoPayChannel channel, boolean loggedIn) {
        channel.loggedIn = loggedIn;
        return loggedIn;
    }

    public static void queryRealName(VivoPayChannel channel) {
        channel.queryRealNameInfo();
    }

    public static void saveOrderNoOf(VivoPayChannel channel, String savedOrderNo) {
        channel.saveOrderNo(savedOrderNo);
    }

    public static LoginTipDialog setDialog(VivoPayChannel channel, LoginTipDialog dialog) {
        channel.dialog = dialog;
        return dialog;
    }

    public static VivoPayCallback getPayCallback(VivoPayChannel channel) {
        return channel.payCallback;
    }

    public static void openAppSettingsOf(VivoPayChannel channel) {
        channel.openAppSettings();
    }

    public static String getSavedOrderNoOf(VivoPayChannel channel) {
        return channel.getSavedOrderNo();
    }

    /**
     * Same pattern as setLoggedIn: assigns the value and returns the new one.
     */
    public static boolean setPayRequested(VivoPayChannel channel,
                                          boolean payRequested) {
        channel.payRequested = payRequested;
        return payRequested;
    }

    public static PollTask getPollTask(VivoPayChannel channel) {
        return channel.pollTask;
    }

    public static void checkAndLoginOf(VivoPayChannel channel) {
        channel.checkAndLogin();
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    /**
     * 启动轮询，完成后执行登录检查。
     */
    public final void startPolling() {
        // Registers resultListener first. It then schedules pollTask with no initial delay and a
        // 200 ms gap between the end of one run and the start of the next, as
        // scheduleWithFixedDelay defines.
        SdkManager.getSharedInstance().addResultCallback(resultListener);
        ScheduledFuture<?> future = pollScheduler.scheduleWithFixedDelay(pollTask, 0, 200,
                TimeUnit.MILLISECONDS); // 每200ms执行一次
        // The future is handed to the task, and the onDone listener set next calls checkAndLogin.
        pollTask.setFuture(future);
        pollTask.setListener(new PollTask.Listener() {
            @Override
            public void onDone() {
                checkAndLoginOf(VivoPayChannel.this);
            }
        });
    }

    /**
     * Runs only in the main process, and only when the SdkManager context is the main or launcher
     * activity. If AppHelper's switch is on, it starts login and retries once after 15 s when no
     * login callback has arrived. If the switch is off, it posts a type 2 event without logging
     * in.
     */
    public final void checkAndLogin() {
        String tag1, tag2;
        // Secondary processes return here without any login.
        if (!ProcessNameUtils.isMainProcess(SdkManager.getSharedInstance().getContext())) {
            tag1 = Base64DecryptUtils.decrypt(new byte[]{}, 193);
            tag2 = HexDecryptUtils.decrypt(new byte[]{}, 116);
            AppLogger.logTagged(tag1, tag2);
            return;
        }
        // isOtherActivity compares the context's class name, so a context of any other class also
        // stops the flow here.
        if (isOtherActivity(SdkManager.getSharedInstance().getContext())) {
            tag1 = HexDecryptUtils.decrypt(new byte[]{}, 229);
            tag2 = HexDecryptUtils.decrypt(new byte[]{}, 131);
            AppLogger.logTagged(tag1, tag2);
            return;
        }


        boolean switchOneOn = AppHelper.isSwitchOneOn();
        tag1 = Base64DecryptUtils.decrypt(new byte[]{}, 115);
        tag2 = Base64DecryptUtils.decrypt(new byte[]{}, 119) + switchOneOn;
        AppLogger.logWarning(tag1, tag2);
        if (switchOneOn) {
            tag1 = HexDecryptUtils.decrypt(new byte[]{}, 231);
            tag2 = Base64DecryptUtils.decrypt(new byte[]{}, 252);
            AppLogger.logTagged(tag1, tag2);
            AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 199));
            // 执行登录行为
            VivoUnionSDK.login(SdkManager.getSharedInstance().getCurrentActivity());

            // 延迟重试一次
            MainThreadPoster.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (!isLoggedIn(VivoPayChannel.this)) {
                        String retryTag = Base64DecryptUtils.decrypt(new byte[]{}, 86);
                        String retryMsg = Base64DecryptUtils.decrypt(new byte[]{}, 235);
                        AppLogger.logTagged(retryTag, retryMsg);
                        VivoUnionSDK.login(SdkManager.getSharedInstance().getCurrentActivity());
                    }
                }
            }, 15000);
        } else {
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 211);
            // Type 2 marks the case where login was skipped, for LoginStateStore listeners.
            postEvent(key, 0x02);
        }
    }

    /**
     * Builds an intent from a fixed action. Its data URI is two fixed parts, each followed by the
     * current activity's package name. It adds one fixed extra and starts the intent from the
     * current activity. registerCallbacks installs this as PaymentManager's pending privilege
     * action.
     */
    public final void openAppSettings() {
        Activity current = SdkManager.getSharedInstance().getCurrentActivity();
        String action = Base64DecryptUtils.decrypt(new byte[]{}, 74);
        Intent intent = new Intent(action);
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 168) + current.getPackageName();
        String middle = Base64DecryptUtils.decrypt(new byte[]{}, 60) + current.getPackageName();
        intent.setData(Uri.parse(prefix + middle));
        String key = HexDecryptUtils.decrypt(new byte[]{}, 112);
        String value = HexDecryptUtils.decrypt(new byte[]{}, 250);
        intent.putExtra(key, value);
        current.startActivity(intent);
    }

    @Override
    public void pay(Activity activity, ChannelConfig order) {
        // Set before the init check, so the uninitialized path also goes through onPayFinish,
        // which clears it again.
        payPending = true;

        if (!isInited()) {
            // -2 is also the code onResume uses for orders left without a result.
            order.setErrorCode(-2);
            onPayFinish(order);
            return;
        }

        // Stored only after the init check, so a call that fails the check leaves the previous
        // order in place.
        currentOrder = order;

        // A fresh PayOrderTask builds its order number in its constructor, and that reads
        // currentOrder, so the assignment above must come first.
        new PayOrderTask().startPay();
    }

    /**
     * On a repeat call with an IInApp context, returns true at once. The first such call marks the
     * agent inited, runs the SDK setup and then falls through to initFeeInfo. Any other context
     * skips the SDK setup and only loads fee info.
     */
    @Override
    public boolean init(Context proxyContext) {
        if (proxyContext instanceof IInApp) {
            if (isInited()) {
                return true;
            }
            // Set before the setup calls, so any later init call returns true without repeating
            // them.
            mIsInited = true;

            payRequested = false;

            String logTag = HexDecryptUtils.decrypt(new byte[]{}, 80);
            String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 133);
            AppLogger.logTagged(logTag, logMsg);

            // Lets orderListener see finished requests and settle pending orders.
            SessionManager.getSharedInstance().addGlobalCallback(orderListener);

            final Application app = SdkManager.getSharedInstance().getApplication();

            // The privacy agreement and the missed-order handler are set up first. They come
            // before authenticate installs the account listener and before polling can start a
            // login.
            VivoLoginManager.getInstance().agreePrivacy(app);
            VivoLoginManager.getInstance().registerMissOrderHandler(app);
            authenticate();
            fetchChannelInfo();
            registerCallbacks(app);

            // Polling starts after the listeners are in place; its completion triggers
            // checkAndLogin.
            startPolling();

            // Despite its name, this only installs the certification callback that kills the
            // process; nothing exits here.
            exitApp();

        } else {
            if (initFeeInfo(proxyContext)) {
                onInitFinish();
                return true;
            }
            return false;
        }

        // Reached only after the first IInApp setup; fee info is loaded the same way as in the
        // other branch.
        if (initFeeInfo(proxyContext)) {
            onInitFinish();
            return true;
        }
        return false;
    }
    /**
     * Returns the class name of the first activity in this package that matches a fixed action and
     * category. Returns null when ctx is null or the package info lookup fails.
     */
    public final String getLauncherActivity(Context ctx) {
        if (ctx == null) return null;
        PackageInfo packageinfo = null;
        try {
            packageinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is printed and leads to the null return below.
            e.printStackTrace();
        }
        if (packageinfo == null) return null;

        Intent resolveIntent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 5), null);
        resolveIntent.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 175));
        resolveIntent.setPackage(packageinfo.packageName);

        List<ResolveInfo> resolveinfoList = ctx.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        // Every match is logged before the first one is chosen.
        for (ResolveInfo resolveInfo : resolveinfoList) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 48) + resolveInfo);
        }
        ResolveInfo launcherInfo = resolveinfoList.iterator().next();

        String activityName = null;
        if (launcherInfo != null) {
            activityName = launcherInfo.activityInfo.name;
        }
        return activityName;
    }
    /**
     * Returns false when the context's class name equals either the configured main activity name
     * or the launcher activity. Example: main "a.Main", launcher "a.Splash" and context class
     * "a.Splash" give a match, so this returns false and checkAndLogin continues.
     */
    public final boolean isOtherActivity(Context ctx) {
        String mainActivityName = AdConfigManager.getInstance().getMainActivityName();
        String launcherActivity = getLauncherActivity(ctx);
        // A null context compares as an empty class name.
        String thisActivity = ctx != null ? ctx.getClass().getName() : "";
        String format = Base64DecryptUtils.decrypt(new byte[]{}, 92);
        String separator = Base64DecryptUtils.decrypt(new byte[]{}, 18);
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 144), format + mainActivityName + separator + thisActivity + HexDecryptUtils.decrypt(new byte[]{}, 20) + launcherActivity);

        boolean isLauncherOrThisActivity = mainActivityName.equals(thisActivity) || launcherActivity.equals(thisActivity);
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 144) + isLauncherOrThisActivity);
        return !isLauncherOrThisActivity;
    }

    /**
     * 注册所有回调。
     */
    public final void registerCallbacks(Context context) {
        // Installs two Runnables on PaymentManager. The pending privilege action opens the app
        // settings screen, and the exit-game callback shows the SDK exit dialog. PrefsUtils is
        // initialised with the current activity.
        PrefsUtils.init(SdkManager.getSharedInstance().getCurrentActivity());

        PaymentManager.getInstance4().setPendingPrivilegeAction(
                new Runnable() {
                    @Override
                    public void run() {
                        openAppSettingsOf(VivoPayChannel.this);
                    }
                });

        PaymentManager.getInstance4().setOpenExitGameCallback(
                new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.logTagged(
                                Base64DecryptUtils.decrypt(new byte[]{}, 56),
                                Base64DecryptUtils.decrypt(new byte[]{}, 94));
                        // The SDK exit dialog is shown from the UI thread of the current activity.
                        SdkManager.getSharedInstance().getCurrentActivity()
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        VivoUnionSDK.exit(SdkManager.getSharedInstance()
                                                .getCurrentActivity(), new VivoExitCallback() {
                                            @Override
                                            public void onExitConfirm() {
                                                AppLogger
                                                        .logTagged(
                                                                HexDecryptUtils
                                                                        .decrypt(new byte[]{}, 242),
                                                                Base64DecryptUtils.decrypt(new byte[]{}, 110));

                                                // On confirm, PaymentManager's certification
                                                // callback runs first and killApp runs after it.
                                                PaymentManager.getInstance4()
                                                        .runCertificationCallback();
                                                AppHelper.killApp(SdkManager
                                                        .getSharedInstance()
                                                        .getCurrentActivity());

                                            }

                                            @Override
                                            public void onExitCancel() {
                                                // Cancelling the exit dialog only logs, and the game
                                                // keeps running.
                                                AppLogger
                                                        .logTagged(
                                                                Base64DecryptUtils
                                                                        .decrypt(new byte[]{}, 50),
                                                                HexDecryptUtils.decrypt(new byte[]{}, 223));
                                            }
                                        });

                                    }
                                });

                    }
                });

    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 50);
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 115);
        AppLogger.logTagged(tag, msg);
        // Only request code 10086 is handled; other results are just logged. The bundle supplies
        // the order number, a success flag and a status string.
        if (requestCode == 10086) {
            Bundle bundle = data
                    .getBundleExtra(HexDecryptUtils.decrypt(new byte[]{}, 237));
            String orderNumber = bundle.getString(HexDecryptUtils.decrypt(new byte[]{}, 93));
            boolean success = bundle.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 54));
            String status = bundle.getString(Base64DecryptUtils.decrypt(new byte[]{}, 181));
            bundle.getString(HexDecryptUtils.decrypt(new byte[]{}, 10));
            // Success sets code 0 and finishes the order before logging. On failure, a status
            // equal to a fixed string gives code 2 and any other status gives 1, the same codes
            // payCallback uses for -1 and other failures.
            if (success) {
                currentOrder.setErrorCode(0);
                currentOrder.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 49));
                onPayFinish(currentOrder);
                String value = Base64DecryptUtils.decrypt(new byte[]{}, 189) + orderNumber;
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 4);
                AppLogger.logTagged(msg, value);
            } else {
                if (Base64DecryptUtils.decrypt(new byte[]{}, 42).equals(status)) {
                    String value = HexDecryptUtils.decrypt(new byte[]{}, 223) + orderNumber;
                    msg = Base64DecryptUtils.decrypt(new byte[]{}, 222);
                    AppLogger.logTagged(msg, value);
                    currentOrder.setErrorCode(2);
                    currentOrder.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 196));
                } else {
                    String value = HexDecryptUtils.decrypt(new byte[]{}, 73) + orderNumber;
                    msg = Base64DecryptUtils.decrypt(new byte[]{}, 248);
                    AppLogger.logTagged(msg, value);
                    currentOrder.setErrorCode(1);
                    currentOrder.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 60));
                }
                onPayFinish(currentOrder);
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // An intent whose string extra equals a fixed value makes PaymentManager run its
            // privilege action; a null intent is ignored.
            String dispatch = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 83));
            String dispatch1 = Base64DecryptUtils.decrypt(new byte[]{}, 50);
            if (dispatch1.equals(dispatch)) {
                PaymentManager.getInstance4().runVivoPrivilegeAction();
            }
        }
    }

    @Override
    public void onPayFinish(ChannelConfig order) {
        // Cleared before the base class reports the result, so onResume's later check no longer
        // fails this order.
        payPending = false;
        super.onPayFinish(order);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Only the first resume schedules the missed-order query. It runs 5000 ms later on a
        // Handler bound to the calling thread's Looper.
        resumeCount++;
        if (resumeCount == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 39);
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 134);
                    AppLogger.logTagged(tag, msg);
                    queryMissOrder(VivoPayChannel.this);
                }
            }, 5000);
        }

        // With a payment pending, a background thread waits one second and then, on the UI thread,
        // fails the order with -2 unless a result has cleared payPending. Example: payCallback
        // arrives 300 ms after the resume, payPending is false by the check, and nothing happens.
        // If nothing arrives, the order closes with -2.
        if (payPending) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        SdkManager.getSharedInstance().getCurrentActivity()
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getPayPending(VivoPayChannel.this)) {
                                            if (getOrder(VivoPayChannel.this) != null) {
                                                getOrder(VivoPayChannel.this)
                                                        .setErrorCode(-2);
                                                onPayFinish(getOrder(VivoPayChannel.this));
                                            }
                                        }
                                    }
                                });

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Registers the account listener on the current activity. Each callback reports a login state
     * through postEvent.
     */
    public final void authenticate() {
        Activity current = SdkManager.getSharedInstance().getCurrentActivity();
        // 注册账号监听器
        VivoLoginManager.getInstance().registerAccountListener(current, new FullCallback() {
            @Override
            public void onLoginCancel() {
                // A cancelled login still sets loggedIn true, which stops the 15 s retry. It then
                // shows the tip dialog, whose buttons either kill the app or start login again.
                String key = HexDecryptUtils.decrypt(new byte[]{}, 76);
                postEvent(key, 0x01);
                setLoggedIn(VivoPayChannel.this, true);
                // The dialog is created once and reused on later cancels.
                if (getDialog(VivoPayChannel.this) == null) {
                    setDialog(VivoPayChannel.this, new LoginTipDialog(SdkManager.getSharedInstance().getContext()));
                }
                getDialog(VivoPayChannel.this).setListener(getAuthListener(VivoPayChannel.this));
                getDialog(VivoPayChannel.this).show();
            }

            @Override
            public void onLogout(int status) {
                // Logout posts type 1 but leaves loggedIn unchanged.
                String key = HexDecryptUtils.decrypt(new byte[]{}, 225);
                postEvent(key, 0x01);
            }

            @Override
            public void onLogin(String uid, String userName, String token) {
                setLoggedIn(VivoPayChannel.this, true);
                // The analytics event is sent only when both user name and token are non-empty;
                // the steps after it run either way.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token)) {
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 250));
                    AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 231));
                }
                String key = Base64DecryptUtils.decrypt(new byte[]{}, 206);
                postEvent(key,0x00);
                queryRealName(VivoPayChannel.this);
                // The user name is stored through saveOrderNo. startPay treats a non-empty saved
                // value as a login and also sends it as the ext uid.
                saveOrderNoOf(VivoPayChannel.this, userName);

                // A payment that startPay put off before login is started again. It uses a new
                // PayOrderTask, and so a new order number.
                if (isPayRequested(VivoPayChannel.this)) {
                    new PayOrderTask().startPay();
                }
            }
        });
    }


    /**
     * Returns an empty string when nothing is stored. startPay treats that as no login, and
     * queryMissOrderResult warns about it.
     */
    public final String getSavedOrderNo() {
        String prefName = Base64DecryptUtils.decrypt(new byte[]{}, 9);
        return MmkvStore.getMMKV().getString(prefName, "");
    }

    /**
     * Writes the value to MMKV; onLogin passes the user name here.
     */
    public final void saveOrderNo(String orderNumber) {
        String prefName = HexDecryptUtils.decrypt(new byte[]{}, 197);
        MmkvStore.getMMKV().putString(prefName, orderNumber);
    }

    // 订单号：时间 + 毫秒末三位 + 随机串 + 附加标识，有令牌时再追加令牌
    public final String buildOrderNo() {
        // No locale or time zone is given, so SimpleDateFormat uses the device defaults.
        SimpleDateFormat format = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 204));
        long currentTimeMillis = System.currentTimeMillis();
        String millis = String.valueOf(currentTimeMillis);
        String orderNo = "" + format.format(new Date(currentTimeMillis));
        // Takes the last three digits of the millisecond count; for 1700000000123 this appends
        // "123".
        orderNo = orderNo + millis.substring(millis.length() - 3, millis.length());
        // nextInt() & 0xffffffffL widens the int to a long and drops the sign, giving 0 to
        // 4294967295. For example, a nextInt() of -1 becomes 4294967295. Only the first four
        // characters of the formatted result are kept.
        String random = String.format(HexDecryptUtils.decrypt(new byte[]{}, 36), new Random().nextInt() & 0xffffffffL);
        orderNo = orderNo + random.substring(0, 4);
        orderNo = orderNo + HexDecryptUtils.decrypt(new byte[]{}, 168);
        orderNo = orderNo + Utils.getOrderAppCode();
        orderNo = orderNo + HexDecryptUtils.decrypt(new byte[]{}, 149);
        orderNo = orderNo + Utils.getOrderChannelCode();
        // currentOrder must be set before this runs, and the token part is added only when it is
        // non-empty. PayOrderTask cuts any result of 64 or more characters down to 60.
        if (!TextUtils.isEmpty(currentOrder.getToken())) {
            orderNo = orderNo + Base64DecryptUtils.decrypt(new byte[]{}, 89);
            orderNo = orderNo + currentOrder.getToken();
        }
        return orderNo;
    }

    /**
     * Asks the SDK about missed orders for the saved user name. An empty value is only warned
     * about and is still passed on. Called on the first resume and on pay result -100.
     */
    public final void queryMissOrderResult() {
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 236));
        String savedOrderNo = getSavedOrderNo();
        if (TextUtils.isEmpty(savedOrderNo)) {
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 218));
        }
        VivoUnionSDK.queryMissOrderResult(savedOrderNo);
    }

    /**
     * The installed callback ends the process by killing its own pid and then calling
     * System.exit(0).
     */
    public final void exitApp() {
        PaymentManager.getInstance4().setCertificationCallback(
                new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
    }

    /**
     * On success, the real-name flag and the second value are logged and passed to
     * reportRealNameEvent, the second value as the age. Failure does nothing.
     */
    public final void queryRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(SdkManager.getSharedInstance().getCurrentActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int remainingEligibleTime) {
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 183);
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 162);

                String message = tag + isRealName + Base64DecryptUtils.decrypt(new byte[]{}, 164) + remainingEligibleTime;
                AppLogger.logTagged(msg, message);
                reportRealName(VivoPayChannel.this, isRealName, remainingEligibleTime);
            }

            @Override
            public void onGetRealNameInfoFailed() {

            }
        });
    }

    /**
     * Sends a summary analytics event with real-name status, age status, a fixed field and, for a
     * positive age, the age itself. With the switch on, it also sends separate events for an
     * unauthenticated user and for ages 1 to 17.
     */
    public final void reportRealNameEvent(boolean realNameAuthed, int age) {
        String realNameStatus = HexDecryptUtils.decrypt(new byte[]{}, 243);
        String ageStatus = HexDecryptUtils.decrypt(new byte[]{}, 219);
        HashMap<String, String> params = null;
        boolean switchOneOn = AppHelper.isSwitchOneOn();

        if (realNameAuthed) {
            realNameStatus = HexDecryptUtils.decrypt(new byte[]{}, 49);
        } else {
            if (switchOneOn) {
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 78));
                AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 73));
                realNameStatus = Base64DecryptUtils.decrypt(new byte[]{}, 132);
            }
        }
        // Age buckets work this way. 18 or more is adult. 1 to 17 sends an extra event and sets a
        // minor status when the switch is on. 0 or below keeps the default status. Example: age 16
        // with the switch on sends the minor event, then the summary with age "16". Age 0 sends
        // only the summary, with no age entry.
        if (age >= 18) {
            ageStatus = Base64DecryptUtils.decrypt(new byte[]{}, 184);
        } else if (age < 18 && age > 0) {
            if (switchOneOn) {
                params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 195));
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 29));
                AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 120), params);
                ageStatus = Base64DecryptUtils.decrypt(new byte[]{}, 51);
            }

        }
        // A new map replaces the one used for the minor event, so the summary holds only the keys
        // put below.
        params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), realNameStatus);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 97), ageStatus);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 242));
        if (age > 0) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), String.valueOf(age));
        }
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 233));
        AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 69), params);
    }

    /**
     * Returns early when a stored boolean flag is true; otherwise it sends an event and requests
     * channel info from the SDK.
     */
    public final void fetchChannelInfo() {
        boolean isGetChannel = MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 50), false);
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 160);
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 118) + isGetChannel;
        AppLogger.logTagged(tag, msg);
        if (isGetChannel) {
            return;
        }
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 104);
        msg = Base64DecryptUtils.decrypt(new byte[]{}, 137);
        AppLogger.logTagged(tag, msg);
        AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 244));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                // The flag and the raw channel info are stored before the empty check, so an empty
                // result is stored too. Only a non-empty value becomes the login manager's token.
                MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 190), true);
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 48);
                MmkvStore.putString(tag, channelInfo);
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 12);
                String message = HexDecryptUtils.decrypt(new byte[]{}, 142);
                AppLogger.logTagged(msg, message + channelInfo);
                if (TextUtils.isEmpty(channelInfo)) {
                    return;
                }
                VivoLoginManager.getInstance().setToken(channelInfo);
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 6);
                msg = HexDecryptUtils.decrypt(new byte[]{}, 228);
                AppLogger.logTagged(tag, msg);
                AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 149));
            }
        });
    }

    /**
     * Holds one payment attempt. The constructor fixes app id, secret and order number. startPay
     * then either waits for login or signs the parameters and calls payV2.
     */
    public class PayOrderTask {

        public String orderNumber;
        public String appId;
        public String appSecret;
        public String vivoSignature;
        public ProgressDialog progressDialog;

        public PayOrderTask() {
            // appId and appSecret come from PaymentManager.decryptConfig using fixed keys.
            appId = PaymentManager.getInstance4().decryptConfig(Base64DecryptUtils.decrypt(new byte[]{}, 152));
            PaymentManager.getInstance4().decryptConfig(HexDecryptUtils.decrypt(new byte[]{}, 183));
            appSecret = PaymentManager.getInstance4().decryptConfig(HexDecryptUtils.decrypt(new byte[]{}, 110));

            orderNumber = getOrderNo(VivoPayChannel.this);
            // Order numbers of 64 or more characters are cut to their first 60. A 70-character
            // number keeps characters 0 to 59, while a 63-character one is left as it is.
            if (orderNumber.length() >= 64) {
                orderNumber = orderNumber.substring(0, 60);
            }
            Double.parseDouble(formatPrice(getOrder(VivoPayChannel.this).getCount()));
            getOrder(VivoPayChannel.this).getCount();
            getOrder(VivoPayChannel.this).getTitle();
            getOrder(VivoPayChannel.this).getTitle();
            // The signature is computed later, in startPay's delayed Runnable.
            vivoSignature = null;

        }

        /**
         * Turns an amount into a string by range. 1 to 9 and 10 to 99 each get a fixed prefix. 100
         * or more is split into a whole part, tens and units with a fixed separator. 0 or below
         * returns a fixed string. Example: 1234 gives yuan 12, then price 34, jiao 3 and fen 4, so
         * the result is "12", the separator and "34".
         */
        public final String formatPrice(int price) {
            if (price > 0 && price < 10) {
                return HexDecryptUtils.decrypt(new byte[]{}, 1) + price + "";
            } else if (price >= 10 && price < 100) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 185) + price + "";
            } else if (price >= 100) {
                int yuan = price / 100;
                price = price % 100;
                int jiao = price / 10;
                int fen = price % 10;
                return yuan + Base64DecryptUtils.decrypt(new byte[]{}, 66) + jiao + fen + "";
            } else {
                return HexDecryptUtils.decrypt(new byte[]{}, 22);
            }
        }


        public void startPay() {

            String tt = getSavedOrderNoOf(VivoPayChannel.this);
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 120);
            String value = tag + tt;
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 251), value);

            // An empty saved user name means no login yet. payRequested is set, an event is sent
            // and login starts; onLogin then creates a new PayOrderTask and calls startPay again.
            if (TextUtils.isEmpty(tt)) {
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 47);
                tt = HexDecryptUtils.decrypt(new byte[]{}, 228);
                AppLogger.logWarning(tag, tt);
                setPayRequested(VivoPayChannel.this, true);
                String tag2 = HexDecryptUtils.decrypt(new byte[]{}, 159);
                String tt2 = HexDecryptUtils.decrypt(new byte[]{}, 201);
                AppLogger.logTagged(tag2, tt2);
                AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                        HexDecryptUtils.decrypt(new byte[]{}, 118));
                VivoUnionSDK.login(SdkManager.getSharedInstance().getCurrentActivity());
                return;
            }
            // The progress dialog is shown on SdkManager's context and dismissed by the Runnable
            // below.
            progressDialog = ProgressDialog.show(SdkManager.getSharedInstance().getContext(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 240));

            final String notifyUrl = Utils.buildNotifyUrl(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 57));
            // new Handler() binds to the calling thread's Looper, so startPay must run on a thread
            // that has one. The Runnable runs 500 ms later on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The ext uid is read again at run time instead of reusing tt.
                    String ext_uid = getSavedOrderNoOf(VivoPayChannel.this);
                    String appId1 = appId;
                    String cpOrderNumber = orderNumber;
                    // The map holds app id, order number, amount, the title twice, the notify URL
                    // and, below, the extInfo JSON. It is the input to SignUtils.sign.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 189), appId1);
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 14), cpOrderNumber);
                    // The amount is the raw getCount() value, not the output of formatPrice.
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 94), getOrder(VivoPayChannel.this).getCount() + "");
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 221), getOrder(VivoPayChannel.this).getTitle());
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), getOrder(VivoPayChannel.this).getTitle());
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), notifyUrl);
                    JSONObject extInfoObj = new JSONObject();
                    try {
                        extInfoObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), Utils.getExtPrimaryValue());
                        extInfoObj.put(HexDecryptUtils.decrypt(new byte[]{}, 168), Utils.getExtSecondaryValue());
                        extInfoObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), getOrder(VivoPayChannel.this).getName());
                        extInfoObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), getOrder(VivoPayChannel.this).getToken());
                    } catch (JSONException e) {
                        // A JSON failure is only printed, and extInfo keeps whatever keys were
                        // added before it.
                        e.printStackTrace();
                    }
                    String extInfo = extInfoObj.toString();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 191), extInfo);
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 57);
                    String tt = Base64DecryptUtils.decrypt(new byte[]{}, 38);
                    AppLogger.logTagged(tt, tag + extInfoObj.toString());

                    // 签名内容
                    vivoSignature = SignUtils.sign(params, appSecret);

                    VivoPayInfo.Builder builder = new VivoPayInfo.Builder();

                    // The builder gets the same values that went into the signed map, plus the ext
                    // uid. When changing either one, keep the two in step.
                    builder.setProductName(getOrder(VivoPayChannel.this).getTitle())//商品名称
                            .setProductDesc(getOrder(VivoPayChannel.this).getTitle())//商品描述
                            .setCpOrderNo(orderNumber)//订单号
                            .setNotifyUrl(notifyUrl)//订单通知地址
                            .setOrderAmount(getOrder(VivoPayChannel.this).getCount() + "")//商品价格
                            .setVivoSignature(vivoSignature)//签名
                            .setAppId(appId)//Appid
                            .setExtInfo(extInfoObj.toString())//扩展字段
                            .setExtUid(ext_uid);

                    VivoPayInfo pay = builder.build();

                    String tag1 = HexDecryptUtils.decrypt(new byte[]{}, 247);
                    String tt1 = pay.toMapParams().toString();
                    AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 45), tag1 + tt1);

                    // The result arrives in payCallback.
                    VivoUnionSDK.payV2(SdkManager.getSharedInstance().getCurrentActivity(), pay, getPayCallback(VivoPayChannel.this));
                }
            }, 500);
        }
    }

    @Override
    public void reportUserGameInfo(String uid, String gameName, int roleId,
                                   String roleName, String region, String balance, int vip, int createTime, String membershipType) {
        // Builds the role info from uid, roleId as a string, gameName and two empty strings.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(uid, "" + roleId, gameName, "", ""));
    }
}
