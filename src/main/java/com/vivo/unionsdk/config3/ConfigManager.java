/*
 * Holds process-wide SDK configuration and decides whether SDK features are used. init must run
 * before start, because start passes the stored application context, app id and config info to
 * SdkClientManager and reads the package name from that context. start also marks the SDK as
 * enabled, and resolveEnabled uses that flag as its fallback answer on non-vivo devices.
 */
package com.vivo.unionsdk.config3;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.AppConfigStore;
import com.vivo.unionsdk.client.loader.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class ConfigManager {
    private Context appContext;
    /**
     * Fallback answer for resolveEnabled; false until start runs.
     */
    private boolean sdkEnabled;
    private String appId;
    private VivoConfigInfo configInfo;

    public static ConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context, String appId, VivoConfigInfo info) {
        // Only the application context is kept, so no Activity is held by this singleton.
        appContext = context.getApplicationContext();
        this.appId = appId;
        configInfo = info;
    }

    public static class SingletonHolder {
        public static ConfigManager instance = new ConfigManager();
    }

    private ConfigManager() {
        this.sdkEnabled = false;
    }

    public void start() {
        sdkEnabled = true;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 146),
                Base64DecryptUtils.decrypt(new byte[]{}, 235));

        SdkClientManager.getInstance().initSdkClient(appContext, appId, configInfo);

        HashMap<String, String> reportMapData = new HashMap<>();
        reportMapData.put(HexDecryptUtils.decrypt(new byte[]{}, 24),
                Base64DecryptUtils.decrypt(new byte[]{}, 99));

        ReportHelper.reportWithVersion(reportMapData, appContext, 1, appContext.getPackageName(),null);
    }

    public boolean resolveEnabled(boolean enabled) {
        // Returns the given value on vivo devices or when it is true; only a false request on
        // other devices is replaced by sdkEnabled. Example: non-vivo and false gives true after
        // start, false before it.
        return (Helpers.isVivoMobile() || enabled) ? enabled : sdkEnabled;
    }

    public boolean shouldUseSdk(Context context, int type) {
        boolean useSdk = true;
        // On vivo devices one stored flag decides directly; elsewhere the SDK is used unless a
        // different stored flag is set.
        if(Helpers.isVivoMobile()) {
            useSdk = AppConfigStore.getInstance(context).isEnabled(Base64DecryptUtils.decrypt(new byte[]{},248));
        } else {
            if(AppConfigStore.getInstance(context).isEnabled(HexDecryptUtils.decrypt(new byte[]{},244))) {
                useSdk = false;
            }
        }
        LOG.d(HexDecryptUtils.decrypt(new byte[]{},130),
                HexDecryptUtils.decrypt(new byte[]{},36) + Helpers.isVivoMobile() + Base64DecryptUtils.decrypt(new byte[]{}, 233) + useSdk);
        // Type 2 forces false here, yet on a non-vivo device resolveEnabled turns that back into
        // true once start has run.
        if(type == 2) {
            useSdk = false;
        }
        return ConfigManager.getInstance().resolveEnabled(useSdk);
    }
}
