/*
 * Reads display settings for the agreement dialog and the age tip from the remote config held by
 * SdkManager, and opens configured page links. Every getter goes through value(), which yields ""
 * when no remote config is loaded or the key is unset, so callers get defaults instead of null.
 * Link keys are built by appending a company index to a fixed prefix, and a link that resolves to
 * an empty string opens nothing.
 */
package app.net.client;

import android.app.Activity;
import android.text.TextUtils;

import app.core.device.AdConfigManager;
import app.core.device.XmlValues;
import app.lifecycle.bootstrap.SdkManager;

/**
 * 服务端下发的展示配置（协议弹窗、适龄提示），取自 SdkManager 的远程配置；未下发时用默认值
 */
public class ConfigManager {
    private static ConfigManager instance;

    /**
     * Lazily creates the single shared instance; synchronized so two threads calling it first
     * cannot each build one.
     */
    public static synchronized ConfigManager shared() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private String value(String key) {
        XmlValues remoteConfig = SdkManager.getSharedInstance().getRemoteConfig();
        return remoteConfig == null ? "" : remoteConfig.getValue(key, "");
    }

    private int intValue(String key, int defaultValue) {
        try {
            // An unset key reads as "", which fails to parse and falls back, so getAgreementFlag()
            // gives -1 and getAgeTipIcon() gives 0.
            return Integer.parseInt(value(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // 适龄提示图标类型：0 不显示，1~3 对应图标
    public int getAgeTipIcon() {
        return intValue("displayMode", 0);
    }

    // 适龄提示说明文字
    public String getAgeTipText() {
        return value("extraInfo");
    }

    // 协议弹窗拒绝/关闭按钮的展示标志，未配置时为 -1
    public int getAgreementFlag() {
        return intValue("agreementFlag", -1);
    }

    // 隐私政策
    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        // The key is the prefix plus the index, e.g. index 2 reads "privacyUrl2"; the other two
        // open methods build their keys the same way.
        openPage(activity, "privacyUrl" + companyIndex);
    }

    // 用户协议
    public void openUserAgreement(Activity activity, int companyIndex) {
        openPage(activity, "agreementUrl" + companyIndex);
    }

    // 公司（第三方）页面
    public void openCompanyPage(Activity activity, int companyIndex) {
        openPage(activity, "companyUrl" + companyIndex);
    }

    private void openPage(Activity activity, String key) {
        String url = value(key);
        // Nothing opens when the key is unset or no remote config exists; otherwise the URL goes
        // to AdConfigManager.openLink with the activity.
        if (!TextUtils.isEmpty(url)) {
            AdConfigManager.openLink(activity, url);
        }
    }
}
