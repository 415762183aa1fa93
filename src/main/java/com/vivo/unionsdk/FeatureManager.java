package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * The service app's features that follow the game's session: ready once the service is connected (init) or
 * after the game's last screen closed (launch), off while the game is in front (stop), paused and resumed
 * with it for a game of app type 0.
 */
public class FeatureManager {
    private final Context context;
    private final int appType;
    private boolean ready;
    private boolean paused;

    public FeatureManager(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void init() {
        ready = true;
        LOG.d("FeatureManager", "init " + context.getPackageName() + " type " + appType);
    }

    public boolean isReady() {
        return ready;
    }

    public void launch() {
        ready = true;
    }

    public void stop() {
        ready = false;
    }

    public void pause() {
        paused = true;
    }

    public void start() {
        paused = false;
    }
}
