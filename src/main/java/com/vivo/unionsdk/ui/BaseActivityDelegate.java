package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/** A dialog page of the SDK shown over SdkHostActivity (style 1: the host is translucent). */
public class BaseActivityDelegate {
    protected final Activity activity;
    protected final Map<String, String> params;

    public BaseActivityDelegate(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public boolean onBackPressed() {
        finish();
        return true;
    }

    public void onDestroy() {
    }

    public int getStyle() {
        return 0;
    }

    public void finish() {
        activity.finish();
    }
}
