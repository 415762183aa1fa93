/*
 * Maps the AdNetworkHandler service interface onto static TaskScheduler calls and owns the
 * AdHelper that reset creates. reset prepares the scheduler, builds a fresh helper and registers
 * an SDK state listener that may start the helper when the main provider reaches INIT. The other
 * interface methods each make a single TaskScheduler call, and any result comes straight from it.
 */
package app.ad.service;

import app.ads.callback.AdNetworkHandler;
import app.http.callback.StatusCallback;
import app.lifecycle.bootstrap.SdkManager;
import app.lifecycle.bootstrap.AdEventType;
import app.lifecycle.bootstrap.ActivityProvider;
import app.util.AppLogger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.environment.Environment2;
import com.razerdp.annotations.modules.ServiceImpl;

import org.json.JSONObject;

@ServiceImpl
public class AdServiceImpl implements AdNetworkHandler {

    /**
     * Null until reset runs; each reset replaces it with a new AdHelper.
     */
    public AdHelper helper;

    @Override
    public boolean needCache(String scene) {
        return TaskScheduler.isTestMode(scene);
    }

    @Override
    public void reset() {
        // The scheduler is initialized and its daily counter checked before the helper is built or
        // started.
        TaskScheduler.initialize();
        TaskScheduler.resetDailyCounterIfNeeded();
        helper = new AdHelper();
        SdkManager.getSharedInstance().addStateCallback(new SdkManager.AppStateListener() {
            @Override
            public void onStateChanged(AdEventType eventType, ActivityProvider provider) {
                // Reacts only to INIT from the main provider; the helper is read at event time, so
                // it is the one the latest reset assigned.
                if (eventType == AdEventType.INIT && provider == ActivityProvider.MAIN) {
                    if (Environment2.getValue(HexDecryptUtils.decrypt(new byte[]{}, 93)).equals(HexDecryptUtils.decrypt(new byte[]{}, 222)))
                        getHelper(AdServiceImpl.this).start();
                    AppLogger.i(AdHelper.LOG_TAG, TaskScheduler.enabled ? HexDecryptUtils.decrypt(new byte[]{}, 130) : Base64DecryptUtils.decrypt(new byte[]{}, 53));
                }
            }
        });
        // This start depends only on TaskScheduler.enabled, apart from the listener's environment
        // check.
        if (TaskScheduler.enabled) {
            helper.start();
        }
    }

    @Override
    public void report(int event, String seiPath, String slot) {
        // The first argument is null here, while requestLoad binds a callback before scheduling.
        TaskScheduler.scheduleTask(null, event, seiPath, slot);
    }

    @Override
    public boolean checkResult(boolean canSendConfig, String networkId, String networkName) {
        return TaskScheduler.shouldRun(canSendConfig, networkId, networkName);
    }

    @Override
    public void requestLoad(StatusCallback callback, int errorId, String errorMsg, String userId) {
        // The callback and its error code are bound to the scheduler before the task is queued
        // with that same error id.
        TaskScheduler.bindCallback(callback);
        TaskScheduler.bindErrorCode(callback, errorId);
        TaskScheduler.scheduleTask(null, errorId, errorMsg, userId);
    }

    @Override
    public void onFail(int level, String msg) {
        TaskScheduler.reportEvent(level, msg);
    }

    @Override
    public boolean isEnabled() {
        return TaskScheduler.enabled;
    }

    @Override
    public JSONObject mergeExtConfig(String seiPath, boolean hasRootCert) {
        return TaskScheduler.buildConfigJson(seiPath, hasRootCert);
    }

    @Override
    public int compareVersions(String v1, String v2) {
        return TaskScheduler.compareVersions(v1, v2);
    }

    /**
     * Static accessor through which the anonymous listener in reset reads this instance's helper.
     */
    public static AdHelper getHelper(AdServiceImpl adService) {
        return adService.helper;
    }
}
