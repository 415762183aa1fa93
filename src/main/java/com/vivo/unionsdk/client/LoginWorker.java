package com.vivo.unionsdk.client;

import com.vivo.unionsdk.config3.CookieSyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Once the cookies are in place, opens the login page on the main thread. */
public class LoginWorker implements CookieSyncCallback {
    public final LoginRunnable runnable;

    public LoginWorker(LoginRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFinished() {
        ThreadUtils.runOnUiThread(new LoginTask(this));
    }
}
