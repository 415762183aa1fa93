package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.config3.CookieSync;
import com.vivo.unionsdk.utils.SafetyTask;

/** The degrade client's login, off the main thread: restore the last account's cookies, then open the login page. */
public class LoginRunnable extends SafetyTask {
    public final VivoSdkImpl client;
    public final Activity activity;

    public LoginRunnable(VivoSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSync.getInstance(activity).syncCookies(new LoginWorker(this));
    }
}
