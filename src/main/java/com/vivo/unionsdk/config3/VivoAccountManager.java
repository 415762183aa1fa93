/*
 * Keeps app-wide account state: it tracks the host app's activities through lifecycle callbacks,
 * holds one VivoAccountCallback per activity class, and fans login, logout and cancel results out
 * to them with matching reports. init must run first, since it stores the application context,
 * package name and app type that notifyLoginResult, the reports and the lifecycle tracking use.
 * The lifecycle callbacks keep currentActivity, the visibility map, loginInProgress and the
 * callback map in step with the activities, and openWebUrl relies on currentActivity to open the
 * web page.
 */
package com.vivo.unionsdk.config3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Sdk Account Manager
 *
 */

public class VivoAccountManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static VivoAccountManager sInstance;
    private int appType;
    private Context appContext;
    private String packageName;
    /**
     * Only written by setLoginInfo and read by getLoginInfo; notifyLoginResult does not update it.
     */
    private AdReportParams loginInfo;
    /**
     * True only between the resume of an allowed activity and the next lifecycle event of any
     * activity.
     */
    private boolean loginInProgress;
    /**
     * The last resumed activity that passed ActivityFilter; cleared only when that same instance
     * is destroyed.
     */
    private Activity currentActivity = null;
    /**
     * Keyed by the activity's canonical class name, so two instances of one class share a slot and
     * the later registration replaces the earlier one. Stays null until the first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    /**
     * Per activity class: true after an allowed resume and false after any pause; entries are
     * never removed.
     */
    private HashMap<String, Boolean> activityVisible = new HashMap<>();

    public static synchronized VivoAccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new VivoAccountManager();
        }
        return sInstance;
    }

    /**
     * Only the first call takes effect; later calls log a warning and keep the original context
     * and app type, even if a different VivoConfigInfo is passed. The application context is cast
     * to Application so lifecycle tracking can be registered on it.
     */
    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            packageName = appContext.getPackageName();
            appType = vivoConfigInfo.getAppType();

            String msg = Base64DecryptUtils.decrypt(new byte[0], 175) + packageName + Base64DecryptUtils.decrypt(
                    new byte[0], 155) + appType;
            LOG.i(Base64DecryptUtils.decrypt(new byte[0], 217), msg);

            registerLifecycleCallbacks((Application) appContext);
        } else {
            LOG.w(HexDecryptUtils.decrypt(new byte[0], 158), HexDecryptUtils.decrypt(new byte[0], 42));
        }
    }

    /**
     * A null activity is ignored, but a null callback is stored and later skipped during dispatch.
     * getCanonicalName returns null for local or anonymous classes, so all such activities share
     * the null key.
     */
    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity == null) {
            return;
        }

        if (callbacks == null) {
            callbacks = new HashMap<>();
        }

        callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
    }

    public AdReportParams getLoginInfo() {
        return loginInfo;
    }

    /**
     * True if at least one activity class was last seen resumed rather than paused.
     */
    public boolean isAnyActivityVisible() {
        return activityVisible.containsValue(true);
    }

    /**
     * Action 0 with non-null params is a login, action 2 a logout, and anything else, including
     * action 0 with null params, a cancel. The login flag is written with commit, so it is on disk
     * before any callback runs.
     */
    public void notifyLoginResult(int action, AdReportParams adReportParams, int reason) {
        if (appContext != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            boolean hasLogin = (action == 0) && adReportParams != null;
            sharedPreferences.edit().putBoolean(HexDecryptUtils.decrypt(new byte[0], 247), hasLogin).commit();
        }

        // The ref key is saved for any action whenever params are given, not only on login.
        if (adReportParams != null) {
            SdkSettings.getInstance(appContext).saveRefKey(adReportParams.getRefKeyOrSourceId());
        }

        if (callbacks != null) {
            // Every callback gets the same result and triggers its own report, so with three
            // registered activity classes one login sends three login reports; logouts send none.
            for (Map.Entry<String, VivoAccountCallback> entry : callbacks.entrySet()) {
                VivoAccountCallback vivoAccountCallback = entry.getValue();
                if (vivoAccountCallback == null) {
                    continue;
                }

                // The null check skips the null key that local or anonymous activity classes
                // produce.
                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    // 提取 key 值
                    String key = entry.getKey();
                    LOG.d(Base64DecryptUtils.decrypt(new byte[0], 52), HexDecryptUtils.decrypt(new byte[0], 64) + key);
                }
                LOG.d(HexDecryptUtils.decrypt(new byte[0], 149), Base64DecryptUtils.decrypt(new byte[0], 3)
                        + vivoAccountCallback.toString());

                if (action == 0 && adReportParams != null) {
                    vivoAccountCallback.onVivoAccountLogin(adReportParams.getUid(), adReportParams.getUserName(),
                            adReportParams.getToken());
                    reportLoginEvent(action, adReportParams.getRefKeyOrSourceId(), adReportParams.getUserName());
                } else if (action == 2) {
                    vivoAccountCallback.onVivoAccountLogout(reason);
                } else {
                    vivoAccountCallback.onVivoAccountLoginCancel();
                    // The cancel report carries no ref key or user name, and its result value is
                    // chosen by action, so action 0 with null params is reported with the action-0
                    // value.
                    reportLoginEvent(action, null, null);
                }
            }
        }
    }

    /**
     * Action 0 selects one result value and any other action except 2 selects another; action 2
     * leaves the result null.
     */
    private void reportLoginEvent(int action, String refKey, String userName) {
        String result = null;
        if (action == 0) {
            result = Base64DecryptUtils.decrypt(new byte[0], 34);
        } else if (action != 2) {
            result = Base64DecryptUtils.decrypt(new byte[0], 29);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[0], 68), Base64DecryptUtils.decrypt(new byte[0], 172));
        params.put(HexDecryptUtils.decrypt(new byte[0], 76), result);
        params.put(HexDecryptUtils.decrypt(new byte[0], 17), Base64DecryptUtils.decrypt(new byte[0], 106));
        // Uses the context, app type and package name stored by init, so before init they are null
        // or zero.
        ReportHelper.reportWithChannel(params, appContext, appType, packageName, refKey, userName);
    }

    /**
     * The message text itself is never sent; only whether it is null or empty picks one of two
     * report values.
     */
    public void showMessage(String msg) {
        String param = TextUtils.isEmpty(msg) ? HexDecryptUtils.decrypt(new byte[0], 19)
                : HexDecryptUtils.decrypt(new byte[0], 165);

        ReportHelper.reportParams(appContext, Base64DecryptUtils.decrypt(new byte[0], 194), new String[]{param});
    }

    /**
     * Anything other than an http or https URL is dropped with no jump. The page height is passed
     * through unchanged.
     */
    public void openWebUrl(Activity activity, String url, int pageHeight) {
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        String jumpType = String.valueOf(1001);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 130), jumpType);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 166), url);

        String pageHeightStr = String.valueOf(pageHeight);
        params.put(HexDecryptUtils.decrypt(new byte[0], 113), pageHeightStr);

        // 这里activity有可能为空，需要做保护
        Activity targetActivity = currentActivity == null ? activity : currentActivity;

        // 跳转到网页
        String hostPkgName = targetActivity.getPackageName();
        // The last resumed allowed activity takes precedence over the argument, and its package
        // name is passed as the host package for the jump.
        JumpUtils.jumpToClientActivity(targetActivity, HexDecryptUtils.decrypt(new byte[0], 185),
                hostPkgName, params);
    }

    public void setLoginInfo(AdReportParams adReportParams) {
        loginInfo = adReportParams;
    }

    /**
     * Every callback except resume clears loginInProgress, so it stays true only while an allowed
     * activity is resumed and no later event has arrived.
     */
    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                loginInProgress = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                loginInProgress = false;
                // Only the matching instance is cleared, so destroying an older activity leaves a
                // newer current one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }

                if (callbacks != null) {
                    // Removes the callback for this class even if another live instance of the
                    // same class registered it.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                loginInProgress = false;
                // A pause marks the class hidden whether or not ActivityFilter allowed it.
                activityVisible.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Activities rejected by the filter never become current, never set
                // loginInProgress and never mark themselves visible.
                if (ActivityFilter.isAllowed(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    loginInProgress = true;
                    activityVisible.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                loginInProgress = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                loginInProgress = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                loginInProgress = false;
            }
        });
    }
}
