/*
 * Stand-in for the maker's SDK core app config (outside code, not in this repo): the main activity is the
 * app's launcher activity, named as Activity.getLocalClassName() names it.
 */
package sdk.core.platform.app.config;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getMainActivityName() {
        Application app = ActivityThread.currentApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return "";
        }
        String name = launch.getComponent().getClassName();
        String prefix = app.getPackageName() + ".";
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }
}
