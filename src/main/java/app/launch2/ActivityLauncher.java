/*
 * Lazily created singleton that holds the last Activity given to setActivity and opens the debug
 * panel from it.
 */
package app.launch2;

import android.app.Activity;

import app.launch.LaunchHelper;

/**
 * 游戏界面的调试入口：记住当前游戏界面，从它打开调试面板
 */
public class ActivityLauncher {
    public static ActivityLauncher instance;
    public Activity activity;

    public static ActivityLauncher getInstance() {
        if (instance == null) {
            instance = new ActivityLauncher();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void openDebugPanel() {
        // With no Activity set, the request is silently dropped.
        if (activity != null) {
            LaunchHelper.openDebugPanel(activity);
        }
    }
}
