/*
 * Forwards Application and Activity lifecycle events to SdkManager and to the optional modules
 * held in ServiceRegistry's static fields. Each module is skipped when its field is null. Static
 * flags make attachBaseContext and dispatchAppCreate run at most once; in the main process they
 * advance report stages 0 and 1. dispatchAppCreate registers lifecycle callbacks that route
 * Activity create, resume, pause and destroy through the dispatch methods. Those methods do
 * nothing until initWithConfig sets initialized, and they drop any Activity matched by the
 * asset-loaded filter list. A resume that arrives before initialization is parked in
 * pendingActivity and replayed by initWithConfig.
 */
package app.lifecycle.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import app.dispatch.registry.ApplicationAttacher;
import app.dispatch.registry.ServiceRegistry;
import app.http.callback.FinishCallback;
import app.log.LogManager;
import app.util.AppLogger;
import app.util.AssetCache;
import app.util.ProcessNameUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ewffeo.analytics.AnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把 Application 与 Activity 的生命周期事件转发给 SdkManager 与 ServiceRegistry 中注册的各模块。
 */
public final class SdkBootstrap {
    // 是否已执行 initWithConfig（防止重复初始化）。
    public static boolean initialized = false;
    // Application attach 状态标记，避免重复触发。
    public static boolean attachDone = false;
    // Application.onCreate 已触发标记，避免重复触发。
    public static boolean appCreated = false;
    // 初始化前 onResume 的 Activity，待 initWithConfig 后补发 onCreate 与 onResume。
    public static Activity pendingActivity = null;
    // 初始化配置，由 initWithConfig 填充，供 initModules 判断子模块启用开关。
    public static ReportConfig config;

    /**
     * 传入初始化配置并初始化各模块
     */
    public static void initWithConfig(final Context context, @NonNull ReportConfig config) {
        // The flag is set before any module runs, so a second call returns without doing anything
        // and the first config is kept. This includes a re-entrant call made from inside a
        // module's init.
        if (!initialized) {
            SdkBootstrap.config = config;
            initialized = true;
            // 日志模块的开关与配置对齐。
            if (config != null) {
                LogManager.getInstance().setEnabled(config.isLogging());
            }
            // 根据配置启用/禁用日志输出
            SdkManager.getSharedInstance().setLogEnabled(config.isLogging());

            // 把初始化前暂存的 Activity 交给 SdkManager
            if (pendingActivity != null) {
                // The parked Activity becomes SdkManager's current Activity before
                // SdkManager.init() runs. The create and resume replay itself happens only at the
                // end of this method.
                SdkManager.getSharedInstance().setCurrentActivity(pendingActivity);
            }
            // SdkManager.init()
            SdkManager.getSharedInstance().init();
            if (ServiceRegistry.dispatcher != null) {
                ServiceRegistry.dispatcher.init(context);
            }
            // With a timer module present, initModules is deferred until that module fires the
            // finish callback, which goes through startInit. Without one, initModules runs right
            // away. In either case the four module inits below run without waiting for the
            // callback.
            if (ServiceRegistry.timerSource != null) {
                // 计时模块初始化完成后再回调 startInit 初始化其余模块。
                ServiceRegistry.timerSource.setFinishCallback(new FinishCallback() {
                    @Override
                    public void onFinish() {
                        SdkBootstrap.startInit(context);
                    }
                });
                ServiceRegistry.timerSource.init(context);
            } else {
                initModules(context);
            }
            if (ServiceRegistry.preferenceCache != null) ServiceRegistry.preferenceCache.init(context);
            if (ServiceRegistry.threadPool != null) ServiceRegistry.threadPool.init(context);
            if (ServiceRegistry.sessionStore != null) ServiceRegistry.sessionStore.init(context);
            if (ServiceRegistry.eventSource != null) ServiceRegistry.eventSource.init(context);
            // 首个页面如果在初始化前已进入 resumed，这里补发一次 onCreate 与 onResume。
            if (pendingActivity != null) {
                // The replay comes after all the module inits above, so each module has been
                // initialized before it gets the missed events. Because initialized is now true,
                // dispatchCreate and dispatchResume pass the Activity through the filter list as
                // usual.
                dispatchCreate(pendingActivity);
                dispatchResume(pendingActivity);
                // 消费掉缓存值，避免重复补发。
                pendingActivity = null;
            }
        }
    }

    /**
     * 启动初始化
     */
    public static void startInit(Context context) {
        // Target of the timer module's finish callback; it runs initModules once for each time the
        // callback fires.
        initModules(context);
    }

    /**
     * 初始化模块
     */
    public static void initModules(Context context) {
        // Activity tracking is switched on here rather than in initWithConfig, so with a timer
        // module it stays off until that module finishes.
        SdkManager.getSharedInstance().setActivityTracking(true);
        initStats(context);
        // 配置开启时才初始化 contextLookup。
        if (config != null && config.isCrashReporting()) {
            // Both conditions must hold for contextLookup. A null config or disabled crash
            // reporting skips it, while tagProvider below is initialized regardless of config.
            if (ServiceRegistry.contextLookup != null) {
                ServiceRegistry.contextLookup.init(context);
            }
        }
        if (ServiceRegistry.tagProvider != null) {
            ServiceRegistry.tagProvider.init(context);
        }
    }

    /**
     * 记录日志并启动 AnalyticsTracker
     */
    public static void initStats(Context context) {
        // Runs on every initModules call. It logs a fixed warning before starting
        // AnalyticsTracker.
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 225),
                HexDecryptUtils.decrypt(new byte[]{}, 1));
        AnalyticsTracker.start();
    }

    /**
     * 外部调用 Application.onCreate 的入口，只执行一次
     */
    public static void dispatchAppCreate(Application application) {
        // appCreated is set before any work is done. A repeated call, including a re-entrant one
        // from a module, therefore returns early, and the lifecycle callbacks below are registered
        // at most once.
        if (appCreated) {
            return;
        }
        appCreated = true;
        String logContent = HexDecryptUtils.decrypt(new byte[]{}, 107) + application;
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 240), logContent);
        // SdkManager hears about onCreate before any module. dispatcher, contextLookup and
        // tagProvider are notified before the stage-1 marker, and the other four modules after it.
        // threadPool gets no app-create event.
        SdkManager.getSharedInstance().applicationOnCreate(application);

        if (ServiceRegistry.dispatcher != null) {
            ServiceRegistry.dispatcher.onAppCreate(application);
        }
        if (ServiceRegistry.contextLookup != null) {
            ServiceRegistry.contextLookup.onAppCreate(application);
        }
        if (ServiceRegistry.tagProvider != null) {
            ServiceRegistry.tagProvider.onAppCreate(application);
        }

        // 仅主进程推进到阶段 1
        if (ProcessNameUtils.isMainProcess(application)) {
            ReportUtils.advanceStage(1);
        }

        if (ServiceRegistry.preferenceCache != null) {
            ServiceRegistry.preferenceCache.onAppCreate(application);
        }
        if (ServiceRegistry.eventSource != null) {
            ServiceRegistry.eventSource.onAppCreate(application);
        }
        if (ServiceRegistry.sessionStore != null) {
            ServiceRegistry.sessionStore.onAppCreate(application);
        }
        if (ServiceRegistry.timerSource != null) {
            ServiceRegistry.timerSource.onAppCreate(application);
        }

        // 读取 Activity 黑名单
        loadFilterList(application);

        // The filter list is loaded just before these callbacks are registered. A dispatch that
        // happens earlier sees a null list and lets every Activity through. Started, stopped and
        // save-state events are received here but not forwarded.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                SdkBootstrap.dispatchCreate(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                SdkBootstrap.dispatchResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                SdkBootstrap.dispatchPause(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                dispatchDestroy(activity);
            }
        });
    }

    /**
     * 转发 Activity.onCreate 给 SdkManager 与各模块
     *
     * @param activity activity
     */
    public static void dispatchCreate(final Activity activity) {
        // Events are dropped entirely until initWithConfig has run. Unlike dispatchResume there is
        // no parking, so an early create is replayed only if the same Activity later resumes
        // before initialization and gets parked.
        if (initialized && activity != null && isActivityAllowed(activity.getLocalClassName())) {
            SdkManager.getSharedInstance().activityOnCreate(activity);
            if (ServiceRegistry.dispatcher != null) {
                ServiceRegistry.dispatcher.onActivityCreate(activity);
            }
            if (ServiceRegistry.contextLookup != null) {
                ServiceRegistry.contextLookup.onActivityCreate(activity);
            }
            if (ServiceRegistry.tagProvider != null) {
                ServiceRegistry.tagProvider.onActivityCreate(activity);
            }
            if (ServiceRegistry.preferenceCache != null) {
                ServiceRegistry.preferenceCache.onActivityCreate(activity);
            }
            if (ServiceRegistry.eventSource != null) {
                ServiceRegistry.eventSource.onActivityCreate(activity);
            }
            if (ServiceRegistry.threadPool != null) {
                ServiceRegistry.threadPool.onActivityCreate(activity);
            }
            if (ServiceRegistry.sessionStore != null) {
                ServiceRegistry.sessionStore.onActivityCreate(activity);
            }
        }
    }

    public static void dispatchStart(Activity activity) {

    }

    public static void dispatchResume(Activity activity) {
        // 未初始化时暂存，待 initWithConfig 补发
        if (!initialized) {
            // Only the latest Activity is kept. If two Activities resume before initialization,
            // the first is overwritten and only the second gets the replayed create and resume.
            pendingActivity = activity;
            return;
        }
        if (initialized) {
            if (activity != null && isActivityAllowed(activity.getLocalClassName())) {
                SdkManager.getSharedInstance().activityOnResume(activity);

                if (ServiceRegistry.dispatcher != null) {
                    ServiceRegistry.dispatcher.onActivityResume(activity);
                }
                if (ServiceRegistry.contextLookup != null) {
                    ServiceRegistry.contextLookup.onActivityResume(activity);
                }
                if (ServiceRegistry.tagProvider != null) {
                    ServiceRegistry.tagProvider.onActivityResume(activity);
                }
                if (ServiceRegistry.preferenceCache != null) {
                    ServiceRegistry.preferenceCache.onActivityResume(activity);
                }
                if (ServiceRegistry.eventSource != null) {
                    ServiceRegistry.eventSource.onActivityResume(activity);
                }
                if (ServiceRegistry.threadPool != null) {
                    ServiceRegistry.threadPool.onActivityResume(activity);
                }
                if (ServiceRegistry.sessionStore != null) {
                    ServiceRegistry.sessionStore.onActivityResume(activity);
                }
            }
        }
    }

    /**
     * Uses the same module order as dispatchResume. With no parking, pauses that arrive before
     * initWithConfig are lost.
     */
    public static void dispatchPause(final Activity activity) {
        if (initialized) {
            if (activity != null && isActivityAllowed(activity.getLocalClassName())) {
                SdkManager.getSharedInstance().activityOnPause(activity);
                if (ServiceRegistry.dispatcher != null) {
                    ServiceRegistry.dispatcher.onActivityPause(activity);
                }
                if (ServiceRegistry.contextLookup != null) {
                    ServiceRegistry.contextLookup.onActivityPause(activity);
                }
                if (ServiceRegistry.tagProvider != null) {
                    ServiceRegistry.tagProvider.onActivityPause(activity);
                }
                if (ServiceRegistry.preferenceCache != null) {
                    ServiceRegistry.preferenceCache.onActivityPause(activity);
                }
                if (ServiceRegistry.eventSource != null) {
                    ServiceRegistry.eventSource.onActivityPause(activity);
                }
                if (ServiceRegistry.threadPool != null) {
                    ServiceRegistry.threadPool.onActivityPause(activity);
                }
                if (ServiceRegistry.sessionStore != null) {
                    ServiceRegistry.sessionStore.onActivityPause(activity);
                }
            }
        }
    }

    public static void dispatchStop(Activity activity) {

    }

    public static void dispatchRestart(Activity activity) {

    }

    // 转发 onActivityResult
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, final Intent data) {
        // Unlike the Activity dispatch methods, this checks neither initialized nor the filter
        // list. Only eventSource and preferenceCache receive the result.
        if (ServiceRegistry.eventSource != null) {
            ServiceRegistry.eventSource.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (ServiceRegistry.preferenceCache != null) {
            ServiceRegistry.preferenceCache.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Only the Intent reaches eventSource; the Activity argument is unused. Neither initialized
     * nor the filter list is checked.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (ServiceRegistry.eventSource != null) {
            ServiceRegistry.eventSource.onNewIntent(intent);
        }
    }

    /**
     * activity released
     */
    public static void dispatchDestroy(final Activity activity) {
        // Only dispatcher and contextLookup receive destroy, and SdkManager is not told. The
        // initialized and filter checks match the other Activity dispatchers.
        if (initialized) {
            if (activity != null && isActivityAllowed(activity.getLocalClassName())) {
                if (ServiceRegistry.dispatcher != null) {
                    ServiceRegistry.dispatcher.onActivityDestroy(activity);
                }
                if (ServiceRegistry.contextLookup != null) {
                    ServiceRegistry.contextLookup.onActivityDestroy(activity);
                }
            }
        }
    }

    // 外部调用 Application.attachBaseContext 的入口，只执行一次
    public static void attachBaseContext(final Application application, final Context base) {
        // attachDone is set first, so a second call does nothing, including a second
        // MultiDex.install.
        if (attachDone) {
            return;
        }
        attachDone = true;
        // MultiDex.install runs before every other call here. Classes loaded afterwards can then
        // come from secondary dex files on platforms without native multidex support.
        MultiDex.install(base);

        //初始化Application中的context
        SdkManager.getSharedInstance().applicationAttachBaseContext(application, base);
        ApplicationAttacher.instance.attach(application);
        startModules();

        if (ServiceRegistry.dispatcher != null) {
            ServiceRegistry.dispatcher.onAttachBaseContext(application, base);
        }
        if (ServiceRegistry.contextLookup != null) {
            ServiceRegistry.contextLookup.onAttachBaseContext(application, base);
        }
        if (ServiceRegistry.tagProvider != null) {
            ServiceRegistry.tagProvider.onAttachBaseContext(application, base);
        }
        // preferenceCache's attach hook and the stage-0 marker are limited to the main process.
        // eventSource and sessionStore below are notified in every process, and threadPool and
        // timerSource get no attach event.
        if (ProcessNameUtils.isMainProcess(application)) {
            if (ServiceRegistry.preferenceCache != null) {
                ServiceRegistry.preferenceCache.onAttachBaseContext(application, base);
            }
            // 标记阶段 0 完成（attachBaseContext，仅主进程推进）
            ReportUtils.advanceStage(0);
        }
        if (ServiceRegistry.eventSource != null) {
            ServiceRegistry.eventSource.onAttachBaseContext(application, base);
        }
        if (ServiceRegistry.sessionStore != null) {
            ServiceRegistry.sessionStore.onAttachBaseContext(application, base);
        }
    }

    public static void startModules() {
        if (ServiceRegistry.dispatcher != null) {
            ServiceRegistry.dispatcher.onDestroy();
        }
        if (ServiceRegistry.contextLookup != null) {
            ServiceRegistry.contextLookup.onDestroy();
        }
        if (ServiceRegistry.tagProvider != null) {
            ServiceRegistry.tagProvider.onDestroy();
        }
        if (ServiceRegistry.preferenceCache != null) {
            ServiceRegistry.preferenceCache.onDestroy();
        }
        if (ServiceRegistry.eventSource != null) {
            ServiceRegistry.eventSource.onDestroy();
        }
        if (ServiceRegistry.threadPool != null) {
            ServiceRegistry.threadPool.onDestroy();
        }
        if (ServiceRegistry.sessionStore != null) {
            ServiceRegistry.sessionStore.onDestroy();
        }
    }

    /**
     * 黑名单过滤器，用于过滤非相关Activity
     */
    public static JSONArray filterList;

    /**
     * 加载资产过滤器
     */
    public static void loadFilterList(Context context) {
        // The asset text is parsed as a JSON object, and filterList is assigned only when the key
        // check passes. A parse failure prints the stack trace and leaves any earlier list in
        // place. If no list was ever loaded, isActivityAllowed lets every Activity through.
        String filterJsonText = AssetCache.readAssetText(context, HexDecryptUtils.decrypt(new byte[]{}, 248));
        try {
            JSONObject filterConfig = new JSONObject(filterJsonText);
            if (filterConfig.has(Base64DecryptUtils.decrypt(new byte[]{}, 50))) {
                filterList = filterConfig.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断Activity是否允许通过
     * 黑名单中存在的Activity都不允许通过
     */
    public static boolean isActivityAllowed(String activityClassName) {
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 80),
                HexDecryptUtils.decrypt(new byte[]{}, 110) + activityClassName);
        // An empty name or a missing list means the Activity is allowed. Otherwise matching is
        // two-way on substrings and ignores case. Example: for Activity "ui.MainActivity" and
        // entry "MainActivity", "ui.mainactivity" contains "mainactivity", so the method returns
        // false. An entry "ui.mainactivity.detail" also blocks it, because that entry contains the
        // Activity name.
        if (!TextUtils.isEmpty(activityClassName) && filterList != null) {
            for (int i = 0; i < filterList.length(); i++) {
                try {
                    // 类名统一小写比较
                    activityClassName = activityClassName.toLowerCase();
                    String filterClassName = filterList.getString(i).toLowerCase();
                    // Empty entries are skipped because the empty string is contained in every
                    // name, so such an entry would block every Activity.
                    if (TextUtils.isEmpty(filterClassName)) {
                        continue;
                    }
                    if (activityClassName.contains(filterClassName) || filterClassName.contains(activityClassName)) {
                        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 18),
                                HexDecryptUtils.decrypt(new byte[]{}, 155) + activityClassName);
                        return false;
                    }
                } catch (JSONException e) {
                    // An entry that cannot be read as a string is logged and skipped, and the scan
                    // moves on to the next index.
                    e.printStackTrace();
                }
            }
        }
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 166),
                HexDecryptUtils.decrypt(new byte[]{}, 2) + activityClassName);
        // Reached when no entry matched, so an Activity is blocked only by an explicit substring
        // match.
        return true;
    }
}
