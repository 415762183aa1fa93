/*
 * Starts the ad SDK once per application context and requests ads for a placement. init stores the
 * context and app ID for other classes, prepares the database and disk cache, starts device-ID and
 * HttpDns work on a background pool, listens for connectivity changes and starts anti-fraud.
 * loadAds reads the context and app ID back through AppContextHolder, so init must run first. Each
 * ad returned is recorded in the database before the caller's callback sees the list.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.ad.model.AdModel;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.db.AdRecord;
import com.vivo.mobilead.db.DbManager;
import com.vivo.mobilead.deviceid.DeviceIdHelper;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.net.AdListCallback;
import com.vivo.mobilead.net.AdListLoader;
import com.vivo.mobilead.pkgwatch.ActivityTracker;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.event.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 广告SDK的初始化和广告加载入口
 */
public class AdSdkManager {
    private static final AdSdkManager instance = new AdSdkManager();
    /**
     * Written as the last step of init, so isInited turns true only after every setup call has
     * been issued; the two pooled tasks may still be running at that point.
     */
    private volatile Context initedContext;

    public static AdSdkManager getInstance() {
        return instance;
    }

    public boolean isInited() {
        return initedContext != null;
    }

    /** 初始化: 上下文和媒体ID, 数据库, 磁盘缓存, 页面跟踪, 设备标识, HttpDns, 网络恢复重发, 反作弊 */
    public synchronized void init(Context context, String appId) {
        final Context app = context.getApplicationContext();
        // A repeat call with the same application context does nothing; because the method is
        // synchronized, two racing calls cannot both pass this check.
        if (initedContext == app) {
            return;
        }
        AppContextHolder.getInstance().init(app, appId);
        DbManager.getInstance().init(app);
        CacheManager.getInstance().init(app);
        // Lifecycle tracking needs an Application, so any other kind of application context skips
        // it.
        if (app instanceof Application) {
            ActivityTracker.getInstance().registerLifecycle((Application) app);
        }
        DeviceIdHelper.getInstance().setContext(app);
        // The OAID and VAID results are not kept here; the calls run on the small pool so init
        // does not wait for them.
        ThreadUtils2.executeOnSmallPool(new Runnable() {
            @Override
            public void run() {
                DeviceIdHelper.getInstance().getOaid();
                DeviceIdHelper.getInstance().getVaid();
            }
        });
        // 请求前的域名解析 (AdHttpRequest, UrlChecker) 由 HttpDns 提供
        ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                HttpDnsSDKService.init(app, new ConfigOptions.Builder().build());
            }
        });
        // Registered on the application context, so the receiver is tied to the process rather
        // than to any Activity.
        app.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Anti-fraud gets the app ID, the channel from ConfigManager, the service URL and the
        // package name; its callback only logs the server ID or the error code.
        VivoAntiFraud.init(app, new VivoAntiFraud.VivoOption(appId, ConfigManager.getInstance().getChannel(),
                ApiConstants.ANTI_FRAUD_URL, app.getPackageName(), true, true, Collections.<String>emptySet()),
                new VivoAntiFraud.ServerIdCallback() {
                    @Override
                    public void onSuccess(String serverId) {
                        LogUtil.i("AdSdkManager", "anti-fraud id " + serverId);
                    }

                    @Override
                    public void onError(int code) {
                        LogUtil.e("AdSdkManager", "anti-fraud id error " + code);
                    }
                });
        initedContext = app;
    }

    /** 请求广告位的广告: 解析出的广告记入数据库后交给回调 */
    public Future<List<AdModel>> loadAds(final String positionId, final int adType, int count, final AdListCallback callback) {
        // Read from AppContextHolder, so both the context and the app ID are null until init has
        // run.
        Context context = AppContextHolder.getInstance().getContext();
        AdListLoader loader = new AdListLoader(AppContextHolder.getInstance().getAppId(), positionId, adType,
                DeviceInfoUtils.getScreenWidth(context), DeviceInfoUtils.getScreenHeight(), 0, count,
                IdUtils.generateUuid(), null, null, new AdListCallback() {
                    @Override
                    public void onSuccess(List<AdModel> adModels) {
                        if (adModels != null) {
                            for (AdModel adModel : adModels) {
                                IdUtils.ensureAdId(adModel);
                                AdRecord record = new AdRecord(adModel.getAdId(), positionId);
                                record.setType(CommonUtils.getAdTypeName(adType));
                                DbManager.getInstance().insertRecord(record);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(adModels);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }
                }, 0, -1, ConfigManager.getInstance().getSdkVersionName(), "", 0, 0);
        // Loading runs on ThreadPool; the returned Future lets the caller wait on or cancel it,
        // and the callback runs on whatever thread the loader calls it from.
        return ThreadPool.submit(loader);
    }
}
