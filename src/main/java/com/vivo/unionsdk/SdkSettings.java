/*
 * Reads and writes the assist view position, app id, timestamp, channel status and channel info,
 * and the last account's id. The values live in the shared preferences file of AppConfigStore, so
 * the union user id, ref key and open id all use AppConfigStore's one key.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the SDK. The union user id, the ref key and the open id are one stored value: the account
 * that logged in last.
 */
public class SdkSettings {
    private static SdkSettings instance;

    private final SharedPreferences prefs;

    private SdkSettings(Context context) {
        // Opens AppConfigStore.PREFS, so this class and AppConfigStore read and write one shared
        // set of values.
        prefs = context.getApplicationContext().getSharedPreferences(AppConfigStore.PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings(context);
        }
        return instance;
    }

    public void saveAssistViewPosition(int x, int y) {
        // Both coordinates go into one edit, so they are stored together.
        prefs.edit().putInt("assist_x", x).putInt("assist_y", y).apply();
    }

    public int[] getAssistViewPosition() {
        // Index 0 holds x and index 1 holds y; either one is 0 when nothing has been saved.
        return new int[]{prefs.getInt("assist_x", 0), prefs.getInt("assist_y", 0)};
    }

    public void saveUnionUserId(String userId) {
        // This writes AppConfigStore's key, so AppConfigStore.getUnionUserId returns the value
        // stored here.
        prefs.edit().putString(AppConfigStore.UNION_USER_ID, userId).apply();
    }

    public void saveRefKey(String refKey) {
        // Saving a ref key overwrites the stored union user id, because both use the same key.
        saveUnionUserId(refKey);
    }

    public String getOpenId() {
        // Returns whatever saveUnionUserId or saveRefKey stored last, or "" if neither has run.
        return prefs.getString(AppConfigStore.UNION_USER_ID, "");
    }

    public void saveAppId(String appId) {
        prefs.edit().putString("app_id", appId).apply();
    }

    public String getAppId() {
        return prefs.getString("app_id", "");
    }

    public void saveTimestamp(long time) {
        prefs.edit().putLong("timestamp", time).apply();
    }

    public void setChannelStatus(int status) {
        prefs.edit().putInt("channel_status", status).apply();
    }

    public int getChannelStatus() {
        // Defaults to 0 when no status has been set.
        return prefs.getInt("channel_status", 0);
    }

    public void setChannelInfo(String channelInfo) {
        prefs.edit().putString("channel_info", channelInfo).apply();
    }

    public String getChannelInfo() {
        // Null until setChannelInfo is called.
        return prefs.getString("channel_info", null);
    }
}
