/*
 * Holds the application context and app ID that AdSdkManager.init hands over, for readers on any
 * thread. Both stay null until init runs, and a later init replaces them.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

/**
 * 保存SDK初始化时传入的应用上下文和媒体ID
 */
public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();
    private volatile Context context;
    private volatile String appId;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
