/*
 * A singleton starts the ad SDK with an app id. Then, from a task posted to the main thread, it
 * sets itself ready, records the time and runs the one registered callback. The ready flag is set
 * by that posted task, whatever the SDK's init call did.
 */
package ad.view.helper;

import android.app.Application;

import com.vivo.mobilead.manager.AdSdkManager;

import app.util.AppLogger;
import app.util.MainThreadPoster;

/**
 * Starts the ad SDK once with the app's id at the ad network and tells the adapter when it is ready.
 */
public class AdSdkInitializer {
    private static final String TAG = "AdSdkInitializer";
    private static AdSdkInitializer instance;

    private boolean initSuccess;
    private boolean initStarted;
    private long initTime;
    private InitCallback initCallback;

    public interface InitCallback {
        void onSuccess();
    }

    public static synchronized AdSdkInitializer getInstance() {
        if (instance == null) {
            instance = new AdSdkInitializer();
        }
        return instance;
    }

    public void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    public void init(Application application, String appId) {
        // Only the first call does anything. A later call with another app id is ignored, and
        // nothing here resets initStarted.
        if (initStarted) {
            return;
        }
        initStarted = true;
        AppLogger.logInfo(TAG, "init ad sdk, app id " + appId);
        AdSdkManager.getInstance().init(application, appId);
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                initSuccess = true;
                initTime = System.currentTimeMillis();
                // A callback set after this task has run is never called, so setInitCallback must
                // come before that point.
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }
        });
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        // Zero until the posted task has run; after that, epoch milliseconds.
        return initTime;
    }
}
