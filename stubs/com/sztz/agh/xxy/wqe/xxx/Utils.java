/*
 * Stand-in for the maker's shell utility class (Utils; outside code, not in this repo), with the members
 * that the files in the build call. The debug settings that the debug panel edits are kept in a
 * SharedPreferences file of the app; the info getters read the same file (the shell fills them), the
 * version is the app's own. The shell's utility class is imported under four package names; all point here.
 */
package com.sztz.agh.xxy.wqe.xxx;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.TreeMap;

public class Utils {

    private static SharedPreferences settings() {
        Application app = ActivityThread.currentApplication();
        return app.getSharedPreferences("shell_settings", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return settings().getString(key, "");
    }

    private static void set(String key, String value) {
        settings().edit().putString(key, value).commit();
    }

    public static String getChannel() {
        return get("channel");
    }

    public static String getVersion() {
        Application app = ActivityThread.currentApplication();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // The shell's clock: the device's wall clock, in milliseconds.
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    // The shell's product id, from its settings ("" when unset).
    public static String PjTr() {
        return get("pid");
    }

    public static String getDebugInfo() {
        return new TreeMap<String, Object>(settings().getAll()).toString();
    }

    public static String getXkfSetting() { return get("xkf"); }
    public static void setXkfSetting(String value) { set("xkf", value); }
    public static String getAuSetting() { return get("au"); }
    public static void setAuSetting(String value) { set("au", value); }
    public static String getUigSetting() { return get("uig"); }
    public static void setUigSetting(String value) { set("uig", value); }
    public static String getX6ySetting() { return get("x6y"); }
    public static void setX6ySetting(String value) { set("x6y", value); }
    public static String getS1oSetting() { return get("s1o"); }
    public static void setS1oSetting(String value) { set("s1o", value); }
    public static String getSuSetting() { return get("su"); }
    public static void setSuSetting(String value) { set("su", value); }
    public static String getKeoSetting() { return get("keo"); }
    public static void setKeoSetting(String value) { set("keo", value); }
    public static String getV1oSetting() { return get("v1o"); }
    public static void setV1oSetting(String value) { set("v1o", value); }
    public static String getRosSetting() { return get("ros"); }
    public static void setRosSetting(String value) { set("ros", value); }
    public static String getBiySetting() { return get("biy"); }
    public static void setBiySetting(String value) { set("biy", value); }
    public static int getF2tSetting() { return settings().getInt("f2t", 0); }
    public static void setF2tSetting(int value) { settings().edit().putInt("f2t", value).commit(); }

    public static String getPr7Info() { return get("pr7"); }
    public static String getOiqInfo() { return get("oiq"); }
    public static String getRq2Info() { return get("rq2"); }
    public static String getYakInfo() { return get("yak"); }
    public static String getRnmInfo() { return get("rnm"); }
    public static String getMfbInfo() { return get("mfb"); }
    public static String getT14Info() { return get("t14"); }
    public static String getO6cInfo() { return get("o6c"); }
    public static String getB2kFirstPart() { return get("b2k1"); }
    public static String getB2kSecondPart() { return get("b2k2"); }

    public static String getRueInfo(String key, String defaultValue) {
        return settings().getString(key, defaultValue);
    }

    // The report parameters the shell fills (analytics trackers add them to each event), "" when unset.
    public static String getCommonParam() { return get("common_param"); }
    public static String getOptionalParam() { return get("optional_param"); }
    public static String getExtraParam() { return get("extra_param"); }
    public static String getDetailParam() { return get("detail_param"); }
    public static String getPrimaryParam() { return get("primary_param"); }
    public static String getSecondaryParam() { return get("secondary_param"); }
    public static String getTertiaryParam() { return get("tertiary_param"); }
    public static String getPageId() { return get("page_id"); }
    public static String getPrimaryInfo() { return get("primary_info"); }
    public static String getSecondaryInfo() { return get("secondary_info"); }
    public static String getExtraInfo() { return get("extra_info"); }
    public static String getDetailInfo() { return get("detail_info"); }

    // The channel id that the attribution SDK is started with: the shell's channel.
    public static String getChannelId() { return getChannel(); }

    public static void putValue(String key, String value) { set(key, value); }

    // 1 when the shell runs in debug mode.
    public static int getDebugFlag() {
        return settings().getInt("debug_flag", 0);
    }

    // The shell's check of the attribution key: what it checks is not known here; it checks and reports nothing.
    public static void checkKey() {
    }

    // Ad switches the shell holds: hide the banner containers (1) and restricted mode (1); 0 when unset.
    public static int getHideSwitch() {
        return settings().getInt("hide_switch", 0);
    }

    public static int isRestricted() {
        return settings().getInt("restricted", 0);
    }

    // 1 when a network is connected, 0 otherwise.
    public static int getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) ActivityThread.currentApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    // Values the shell fills for the pay and report code; "" until it does.
    public static String getDeviceId() { return get("deviceId"); }
    public static String getRegion() { return get("region"); }
    public static String getMarketTarget() { return get("marketTarget"); }
    public static String getReportValue() { return get("reportValue"); }
    public static String getReportExtra() { return get("reportExtra"); }
    public static String getExtPrimaryValue() { return get("extPrimary"); }
    public static String getExtSecondaryValue() { return get("extSecondary"); }
    public static String getOrderAppCode() { return get("orderAppCode"); }
    public static String getOrderChannelCode() { return get("orderChannelCode"); }

    public static String getAndroidId() {
        String id = android.provider.Settings.Secure.getString(ActivityThread.currentApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPackageName() {
        return ActivityThread.currentApplication().getPackageName();
    }

    // The shell's server (setting "server", "" when none) with the path and name appended.
    public static String getServerUrl(String path, String name) {
        return get("server") + path + name;
    }

    public static String buildNotifyUrl(String path, String name) {
        return getServerUrl(path, name);
    }

    // Opens the app store page of a package (this app's when none is given); false when no store takes it.
    public static boolean openMarketPage(android.app.Activity activity, String packageName) {
        if (activity == null) {
            return false;
        }
        String target = packageName == null || packageName.isEmpty() ? activity.getPackageName() : packageName;
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + target));
        try {
            activity.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }
}
