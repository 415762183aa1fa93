package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * A full page of the SDK shown in SdkHostActivity, with the arguments it was opened with. Its account
 * records are kept under appId, the host app's package.
 */
public class BasePage {
    protected final Activity activity;
    protected final Map<String, String> args;
    protected final String appId;

    public BasePage(Activity activity, Map<String, String> args) {
        this.activity = activity;
        this.args = args;
        this.appId = activity.getPackageName();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void onCreate() {
    }

    /** True when the page handled the key; by default the page closes. */
    public boolean onBackPressed() {
        closePage();
        return true;
    }

    public void onDestroy() {
    }

    public void lockPortrait() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void closePage() {
        activity.finish();
    }
}
