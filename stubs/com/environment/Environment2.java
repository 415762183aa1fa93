/*
 * Stand-in for the maker's shell runtime settings (Environment2; outside code, not in this repo).
 * A setting is looked up in the app's manifest meta-data; "" when it is absent. The project calls it
 * under four names, which all do the same lookup.
 */
package com.environment;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Environment2 {

    public static String lookup(String key) {
        Application app = ActivityThread.currentApplication();
        if (app == null || key == null) {
            return "";
        }
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getValue(String key) {
        return lookup(key);
    }

    public static String getString(String key) {
        return lookup(key);
    }

    public static String readSetting(String key) {
        return lookup(key);
    }
}
