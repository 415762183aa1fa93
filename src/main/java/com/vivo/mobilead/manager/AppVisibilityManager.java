/*
 * Keeps a foreground flag and the time of the last switch; onForeground and onBackground only
 * stamp the current time, while the flag changes only through setForeground.
 */
package com.vivo.mobilead.manager;

/**
 * 应用前后台状态和最近一次切换的时间
 */
public class AppVisibilityManager {
    private static final AppVisibilityManager instance = new AppVisibilityManager();
    private volatile boolean foreground;
    private volatile long switchTime;

    public static AppVisibilityManager getInstance() {
        return instance;
    }

    public void onForeground() {
        switchTime = System.currentTimeMillis();
    }

    public void onBackground() {
        switchTime = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
