/*
 * Serves the SDK and host-app values that request building reads, all through one shared instance.
 * Some values come from the process: the user agent, the locale, and the package name via
 * AppContextHolder. The rest come from SettingsManager keys or IdentifierManager. Each value is
 * read again on every call.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.manager.IdentifierManager;
import com.vivo.mobilead.manager.SettingsManager;

import java.util.Locale;

/**
 * 请求参数里用到的SDK和媒体配置: 上下文给出的值, 其余读服务端下发的设置(SettingsManager)
 */
public class ConfigManager {
    /** SDK版本名 (代码里没有给出, 取中性值) */
    private static final String SDK_VERSION_NAME = "1.0";
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getUserAgent() {
        // Gives an empty string when the system property is not set.
        return System.getProperty("http.agent", "");
    }

    /** 是否上报SDK信息 */
    public boolean isEnabled() {
        // Only the exact value 1 enables it; a missing key reads as the default 0.
        return SettingsManager.getInstance().getInt("sdk_info", 0) == 1;
    }

    public int getHttpDnsSwitch() {
        return SettingsManager.getInstance().getDnsMode();
    }

    public String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    public String getChannel() {
        return SettingsManager.getInstance().getString("channel");
    }

    public String getDeviceIdentifier() {
        return IdentifierManager.getInstance().getIdentifier();
    }

    public String getPackageName() {
        Context context = AppContextHolder.getInstance().getContext();
        // Gives an empty string rather than null when no context has been set, so callers can
        // append it directly.
        return context == null ? "" : context.getPackageName();
    }

    public String getExtraParams() {
        return SettingsManager.getInstance().getString("extra_params");
    }

    public String getUserTag() {
        return SettingsManager.getInstance().getString("user_tag");
    }

    public String getRegion() {
        String country = Locale.getDefault().getCountry();
        // The default locale's country code, such as "US", or an empty string when the locale has
        // no country.
        return TextUtils.isEmpty(country) ? "" : country;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    /** 0 正式环境, 1 测试环境 */
    public int getMode() {
        // A missing key reads as 0.
        return SettingsManager.getInstance().getInt("mode", 0);
    }
}
