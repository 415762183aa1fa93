/*
 * Static entry point. It stores the option and the server-id callback in static fields and keeps
 * the application context for later lookups. It then sets up the device-id store with the app id
 * and client key and schedules a refresh through the device-id manager. init() must run before
 * anything reads option or the context. Because it is synchronized, concurrent calls run one after
 * another and the last one wins.
 */
package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.Set;

/**
 * 反作弊设备标识SDK的入口: 保存配置, 初始化存储, 安排向服务端换取设备标识
 */
public class VivoAntiFraud {
    /**
     * Public and mutable, and read directly by other classes: the file-backed sources in
     * DeviceIdStore read its disabled items, so it has to be set before they run.
     */
    public static VivoOption option;
    private static ServerIdCallback serverIdCallback;

    /** 设备标识的结果 */
    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    /** 服务端下发的设备标识 */
    public interface ServerIdCallback {
        void onSuccess(String serverId);

        void onError(int code);
    }

    /**
     * Settings passed to init, fixed at construction. disabledItems is stored as the given
     * reference.
     */
    public static class VivoOption {
        private final String appId;
        private final String channel;
        private final String serverUrl;
        private final String clientKey;
        private final boolean reportEnabled;
        private final boolean originIdEnabled;
        private final Set<String> disabledItems;

        public VivoOption(String appId, String channel, String serverUrl, String clientKey,
                          boolean reportEnabled, boolean originIdEnabled, Set<String> disabledItems) {
            this.appId = appId;
            this.channel = channel;
            this.serverUrl = serverUrl;
            this.clientKey = clientKey;
            this.reportEnabled = reportEnabled;
            this.originIdEnabled = originIdEnabled;
            this.disabledItems = disabledItems;
        }

        public String getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public String getClientKey() {
            return clientKey;
        }

        public boolean isReportEnabled() {
            return reportEnabled;
        }

        public boolean isOriginIdEnabled() {
            return originIdEnabled;
        }

        public Set<String> getDisabledItems() {
            return disabledItems;
        }
    }

    public static ServerIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public static synchronized void init(Context context, VivoOption vivoOption, ServerIdCallback callback) {
        // Keeping the application context rather than the caller's means a short-lived component
        // is not held. Some of the store's sources read this holder in their constructors, so it
        // is set before the store's init.
        AppContextHolder.context = context.getApplicationContext();
        option = vivoOption;
        serverIdCallback = callback;
        // The app id becomes the store's file-name part and the client key becomes its digest and
        // encoding key.
        DeviceIdStore.getInstance().init(vivoOption.getAppId(), vivoOption.getClientKey());
        DeviceIdManager.getInstance().scheduleRefresh();
    }
}
