/*
 * Central lifecycle hub: the Application and each Activity forward their callbacks here. Each
 * callback is relayed to AdController and, for game screens that implement IInApp, also to
 * PayManager. applicationAttachBaseContext and applicationOnCreate must run first, because they
 * set the context that getRemoteConfig, getConfigData and isPrivacyAgreed depend on. init runs
 * only once, recording the time and notifying listeners, and a listener added after init is
 * notified as soon as it registers. Current-Activity tracking stays off until
 * setActivityTracking(true).
 */
package app.lifecycle.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import ad.core.base.AdController;
import app.core.device.AdConfigManager;
import app.core.device.ConfigData;
import app.core.device.XmlValues;
import app.config.ConfigStore;
import app.log.LogManager;
import app.ui2.PermissionCallback;
import app.ui2.ConsentGate;
import app.ui.dialog.PayManager;
import app.ui.dialog.PaymentManager;
import app.util2.AppHelper;

import com.android.hgj.inapp.IInApp;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.pelvotor.GameSdkBridge;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 核心：保存 Application、Context 与当前 Activity，初始化完成后通知各回调。
 * getSharedInstance() 与 getInstance() 返回同一个对象。
 */
public class SdkManager {
    // 应用配置中账号与支付 SDK 的 appId
    private static final String VIVO_APP_ID = "vivoAppId";
    /**
     * volatile is what makes the double-checked locking in getSharedInstance publish a fully
     * constructed object.
     */
    private static volatile SdkManager instance;

    private Application application;
    private Context context;
    private Activity currentActivity;
    /**
     * Set only while tracking is on and cleared on the matching pause, so it is non-null only
     * between a tracked resume and that pause.
     */
    private Activity resumedActivity;
    // 由 initModules 打开后才记录 Activity 切换
    private boolean activityTracking = false;
    private boolean initialized = false;
    private long initTime = 0;
    // 远程配置，首次读取时从其本地文件载入；文件不在时为 null
    private XmlValues remoteConfig;
    // 广告/配置数据，首次读取时载入
    private ConfigData configData;
    /**
     * Copy-on-write lists let callbacks be added while init is iterating; each loop works on a
     * snapshot and cannot throw ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AppStateListener> stateCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ResultCallback> resultCallbacks = new CopyOnWriteArrayList<>();

    public static SdkManager getSharedInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public static SdkManager getInstance() {
        return getSharedInstance();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        // The base context is kept until applicationOnCreate replaces it with the Application
        // itself.
        this.context = base;
        AdController.sharedInstance().applicationAttachBaseContext(application, base);
        PayManager.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application;
        // 配置在启动时载入一次，游戏界面与协议弹窗读取其中的值
        AdConfigManager.getInstance().loadConfig(application);
        AdController.sharedInstance().applicationOnCreate(application);
        PayManager.getInstance().applicationOnCreate(application);
        GameSdkBridge.registerPayCallbacks();
        // 账号与支付 SDK 随应用启动初始化（appId 取自应用配置），与其客户端的初始化一样在主线程以 SafetyTask 运行
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The appId is read when the task runs, which is after loadConfig above has
                // already finished.
                VivoUnionSDK.initSdk(application, AdConfigManager.getInstance().lookupProperty(VIVO_APP_ID), false,
                        new VivoConfigInfo());
            }
        });
    }

    /**
     * 初始化完成：记录时间并通知状态回调与结果回调
     */
    public void init() {
        // Second and later calls return early, so listeners are not notified twice and initTime
        // keeps its first value.
        if (initialized) {
            return;
        }
        initialized = true;
        initTime = System.currentTimeMillis();
        // AdController is initialised before any listener hears INIT.
        AdController.sharedInstance().init();
        for (AppStateListener listener : stateCallbacks) {
            listener.onStateChanged(AdEventType.INIT, ActivityProvider.MAIN);
        }
        for (ResultCallback callback : resultCallbacks) {
            // Result callbacks receive code 0 here and in addResultCallback.
            callback.onResult(0);
        }
    }

    /**
     * 上报服务器下发的凭证：之后的上报视为已配置
     */
    public void configure(String token, String secret, int mode) {
        // Written straight into the shared ConfigStore, so requests built after this returns use
        // the new values.
        ConfigStore.getInstance().token = token;
        ConfigStore.getInstance().secret = secret;
    }

    /**
     * 归因结果（type 1：未归因），作为用户参数随之后的每次上报发送
     */
    public void updateAttribution(String trackId, String transactionId, int type) {
        // All three are stored as strings in the shared userValues map, for example type 1 becomes
        // "1", and a later call overwrites all three keys.
        ConfigStore.getInstance().userValues.put("track_id", trackId);
        ConfigStore.getInstance().userValues.put("transaction_id", transactionId);
        ConfigStore.getInstance().userValues.put("attribution_type", "" + type);
    }

    public void setLogEnabled(boolean enabled) {
        LogManager.getInstance().setEnabled(enabled);
    }

    public void setActivityTracking(boolean tracking) {
        // This affects only later Activity callbacks; an Activity already created is not recorded
        // after the fact.
        this.activityTracking = tracking;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void activityOnCreate(Activity activity) {
        if (activityTracking) {
            currentActivity = activity;
        }
        AdController.sharedInstance().activityOnCreate(activity);
        // Consent is requested on every create, but requestConsent returns at once for any
        // Activity other than the launcher one.
        requestConsent(activity);
        // 支付随游戏主界面（IInApp）初始化一次，并接收它的生命周期
        if (activity instanceof IInApp) {
            // The check reads PaymentManager's flag rather than PayManager's, so PayManager.init
            // runs only while that flag is false.
            if (!PaymentManager.getInstance4().inited) {
                PayManager.getInstance().init(activity);
            }
            PayManager.getInstance().activityOnCreate(activity);
        }
    }

    // 进入游戏界面（启动 Activity）前先取得隐私协议同意；关闭协议即离开游戏界面
    private void requestConsent(final Activity activity) {
        // getLaunchIntentForPackage returns null when the package has no launcher Activity, and
        // then nothing is requested.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null || launch.getComponent() == null
                || !activity.getClass().getName().equals(launch.getComponent().getClassName())) {
            return;
        }
        // Accepting does nothing here; only closing acts, by finishing the game screen.
        ConsentGate.requestConsent(activity, 0, new PermissionCallback() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onClose() {
                activity.finish();
            }
        });
    }

    public void activityOnResume(Activity activity) {
        if (activityTracking) {
            currentActivity = activity;
            resumedActivity = activity;
        }
        AdController.sharedInstance().activityOnResume(activity);
        if (activity instanceof IInApp) {
            PayManager.getInstance().activityOnResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        // An identity check, so pausing a different Activity leaves the resumed one in place; the
        // field is cleared even when tracking is off.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
        AdController.sharedInstance().activityOnPause(activity);
        if (activity instanceof IInApp) {
            PayManager.getInstance().activityOnPause(activity);
        }
    }

    // 用户已同意隐私协议（协议弹窗的同意标记）
    public boolean isPrivacyAgreed() {
        // Before any context is set, this returns false without touching ConsentGate.
        return context != null && ConsentGate.getInstance(context).isConsentGiven();
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns the same value as getCurrentActivity.
     */
    public Activity getActivity() {
        return currentActivity;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    public long getInitTime() {
        // 0 until init has run.
        return initTime;
    }

    public XmlValues getRemoteConfig() {
        // Loaded lazily. A null result, from a missing or unparsable file, leaves the field null,
        // so the load is tried again on the next call.
        if (remoteConfig == null && context != null) {
            remoteConfig = XmlValues.fromXml(AppHelper.readXmlValue(Base64DecryptUtils.decrypt(new byte[]{}, 126)));
        }
        return remoteConfig;
    }

    public ConfigData getConfigData() {
        // Same lazy pattern: without a context this returns null and does not try to load.
        if (configData == null && context != null) {
            configData = ConfigData.load(context);
        }
        return configData;
    }

    public void addStateCallback(AppStateListener listener) {
        stateCallbacks.add(listener);
        // A late listener is notified at once, so it need not check whether init has already run.
        if (initialized) {
            listener.onStateChanged(AdEventType.INIT, ActivityProvider.MAIN);
        }
    }

    public void addResultCallback(ResultCallback callback) {
        resultCallbacks.add(callback);
        if (initialized) {
            callback.onResult(0);
        }
    }

    public interface AppStateListener {
        void onStateChanged(AdEventType eventType, ActivityProvider provider);
    }

    public interface ResultCallback {
        void onResult(int code);
    }
}
