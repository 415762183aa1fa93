/*
 * Decides at launch whether the union SDK path or the fallback path runs, reports which one ran,
 * and then may load remote config for third-party apps. launch sends one report per call, chosen
 * by this package's ConfigManager.shouldUseSdk, triggers a reconnect on the fallback path, and
 * ends with initThirdAppPlugin. initThirdAppPlugin starts an asynchronous product-support check,
 * then gates ConfigLoader on a config switch, a configurable minimum API level, a third-app check
 * and a non-vivo device. The enabled flag, retry count and channel type are shared state that
 * launch reads and the setters change.
 */
package com.vivo.unionsdk.config3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.AppConfigStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.config.load.ConfigLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * vivo sdk init manager
 *
 */

public class SdkInitializer {
    /**
     * Starts true, and launch sets it true again, so setRetryCount has an effect only after
     * setEnabledAndChannel(false, ...) has run.
     */
    private boolean enabled = true;
    /**
     * Sent in the fallback launch report; it stays 1 unless setRetryCount runs while the
     * initializer is disabled.
     */
    private int retryCount = 1;
    /**
     * Passed to shouldUseSdk and to the fallback report; once it is -1, setEnabledAndChannel no
     * longer changes it.
     */
    private int channelType = 1;

    /**
     * The listener fires only after the config fetch for this package completes, so the saved flag
     * appears later, not when this method returns. The config key depends on whether the device is
     * a vivo phone, and the result is stored under that same key.
     */
    private void checkProductCompatibility(final Context context) {
        String productListKey = Helpers.isVivoMobile() ? Base64DecryptUtils.decrypt(new byte[0], 68) : Base64DecryptUtils
                .decrypt(new byte[0], 99);

        ConfigManager.getInstance().fetchConfig(context.getPackageName(), new ConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated() {
                String productNames = ConfigManager.getInstance().getConfig(productListKey, "");
                boolean isProductSupported = false;
                // A null or empty product list leaves the product unsupported; otherwise a plain
                // substring match on either a fixed token or Device.getProductName() is enough, so
                // a product name contained in a longer listed name also matches.
                if (!TextUtils.isEmpty(productNames)) {
                    isProductSupported = productNames.contains(Base64DecryptUtils.decrypt(new byte[0], 102))
                            || productNames.contains(Device.getProductName());
                }
                AppConfigStore.getInstance(context).saveFlag(productListKey, isProductSupported);
            }
        });
    }

    /**
     * The holder class creates the instance on the first call, and JVM class initialization makes
     * that happen once even with concurrent callers.
     */
    public static SdkInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabledAndChannel(boolean enabled, int type) {
        this.enabled = enabled;
        if (channelType != -1) {
            channelType = type;
        }
    }

    /**
     * A null context only logs and returns, skipping both the product check and config loading.
     */
    public void initThirdAppPlugin(Context context) {
        if (context == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[0], 9), Base64DecryptUtils
                    .decrypt(new byte[0], 213));
            return;
        }

        // Started before the switch is read; its result arrives later and does not gate the
        // loading below.
        checkProductCompatibility(context);

        // get config
        String config = ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[0], 50),
                HexDecryptUtils.decrypt(new byte[0], 189));
        // The switch is on only when the stored value equals the expected token exactly; the
        // second getConfig argument is used when nothing is stored.
        boolean isSdkSwitchOn = TextUtils.equals(config, HexDecryptUtils.decrypt(new byte[0], 34));

        String minSdkConfig = ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[0], 160), String
                .valueOf(Build.VERSION_CODES.M));
        // The minimum API level defaults to Build.VERSION_CODES.M (23), which is also passed to
        // stringToInt as the fallback; a stored "21" lets an API 22 device through, while the
        // default blocks it.
        int minSdkVersion = Helpers.stringToInt(minSdkConfig, Build.VERSION_CODES.M);

        // check init
        boolean shouldLoadConfig = Helpers.isThirdApp() && isSdkSwitchOn && Build.VERSION.SDK_INT >= minSdkVersion && !Helpers
                .isVivoMobile();
        // All four conditions must hold, so on a vivo phone loading never runs, whatever the
        // switch says.
        if (shouldLoadConfig) {
            ConfigLoader.loadConfig(context);
        }

        LOG.d(Base64DecryptUtils.decrypt(new byte[0], 85), Base64DecryptUtils.decrypt(new byte[0], 172)
                + Helpers.isVivoMobile());
    }

    /**
     * The context is dereferenced at once, so it must not be null. Setting enabled here means
     * later setRetryCount calls are ignored until setEnabledAndChannel(false, ...) runs.
     */
    public void launch(Context context) {
        enabled = true;
        final Context appContext = context.getApplicationContext();

        // The SDK branch reports with the application context, a current timestamp and type 1; the
        // fallback branch reports the retry count with channelType instead.
        if (com.vivo.unionsdk.config3.ConfigManager.getInstance().shouldUseSdk(context, channelType)) {
            HashMap<String, String> params = new HashMap<>();
            String reportTime = String.valueOf(System.currentTimeMillis());
            params.put(HexDecryptUtils.decrypt(new byte[0], 18), reportTime);
            params.put(HexDecryptUtils.decrypt(new byte[0], 32), HexDecryptUtils.decrypt(new byte[0], 157));
            params.put(HexDecryptUtils.decrypt(new byte[0], 229), Base64DecryptUtils.decrypt(new byte[0], 106));
            ReportHelper.reportWithVersion(params, appContext, 1, appContext
                    .getPackageName(), null);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(Base64DecryptUtils.decrypt(new byte[0], 41), Base64DecryptUtils.decrypt(new byte[0], 161));

            String retryCountStr = String.valueOf(retryCount);
            params.put(Base64DecryptUtils.decrypt(new byte[0], 123), retryCountStr);
            ReportHelper.reportWithVersion(params, context, channelType, context.getPackageName(), null);
        }

        // shouldUseSdk is asked again instead of reusing the first answer, so the reconnect
        // follows its result at this point.
        if (!com.vivo.unionsdk.config3.ConfigManager.getInstance().shouldUseSdk(context, channelType)) {
            UnionSdkManager.getInstance().reconnectIfNeeded();
        }

        LOG.d(Base64DecryptUtils.decrypt(new byte[0], 62), Base64DecryptUtils.decrypt(new byte[0], 134));

        // Runs on every launch, so the product check and the config-loading gate are evaluated
        // again each time.
        initThirdAppPlugin(context);
    }

    /**
     * Ignored while enabled is true; the new value applies only once the initializer has been
     * disabled.
     */
    public void setRetryCount(int maxRetry) {
        if (enabled) {
            return;
        }

        this.retryCount = maxRetry;
    }

    public static class InstanceHolder {
        public static final SdkInitializer INSTANCE = new SdkInitializer();
    }
}
