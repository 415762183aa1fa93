/*
 * Looks up manifest meta-data values by key through DeviceUtils, using the context held by
 * SdkManager; queryPair swaps an empty result for a default supplied by the caller.
 */
package app.report.api;

import app.lifecycle.bootstrap.SdkManager;
import app.util.DeviceUtils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 应用配置查询：按键读取清单 meta-data 中的值（资源目录名、类名等）
 */
public class ReportClient {
    /**
     * Created eagerly when the class loads, so shared() needs no lock.
     */
    private static final ReportClient instance = new ReportClient();

    public static ReportClient shared() {
        return instance;
    }

    // 未配置时返回 ""
    public String queryValue(String key) {
        Context context = SdkManager.getSharedInstance().getContext();
        // Returns "" when SdkManager has no context yet, so early callers get the unset result
        // instead of an exception.
        return context == null ? "" : DeviceUtils.getMetaDataString(context, key);
    }

    // 未配置时返回给定的默认值
    public String queryPair(String key, String defaultValue) {
        String value = queryValue(key);
        // Null and empty results both fall back, e.g. an unset key with default "x" returns "x".
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
