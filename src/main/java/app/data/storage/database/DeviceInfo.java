/*
 * Gathers device and app details for reporting: a lazily created singleton captures the default
 * time zone ID and the app's version code once, while the product name and session ID are read
 * fresh on each call.
 */
package app.data.storage.database;

import analytics.cache.ReportCache;
import app.lifecycle.bootstrap.SdkManager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.TimeZone;

/**
 * 上报用的设备信息：产品名、会话，以及事件记录时的时区与版本号
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public String timezone;
    public String buildCode;

    /**
     * SdkManager's shared context must already be set before the first getInstance call; if the
     * package lookup fails, buildCode becomes an empty string instead of throwing.
     */
    private DeviceInfo() {
        timezone = TimeZone.getDefault().getID();
        Context context = SdkManager.getSharedInstance().getContext();
        try {
            // Concatenating with an empty string turns the int versionCode into text, so 42
            // becomes "42".
            buildCode = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            buildCode = "";
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later changes to the
     * default time zone are not picked up.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getProductName() {
        return Build.PRODUCT;
    }

    // 游戏上报的会话 id（ReportCache 缓存）
    public String getSessionId() {
        return ReportCache.sessionId;
    }
}
