/*
 * Loads one ad for a position and ad type and delivers it through Callback on the main thread.
 * load fails at once with ERROR_NOT_INIT when the SDK manager is not initialised. Otherwise it
 * asks AdSdkManager for ads and uses the first model returned. A null or empty list becomes
 * ERROR_NO_AD, and a failed request keeps its own code and message. Every outcome is posted
 * through MainHandler.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.config.constant.AdTypeConstants;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.net.AdListCallback;
import com.vivo.mobilead.util.MainHandler;

import java.util.List;

/**
 * Loads one ad for a position of the public ad classes through the SDK's loading manager and answers on the
 * main thread.
 */
public class UnifiedAdLoader {
    public static final int TYPE_SPLASH = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_REWARD_VIDEO = AdTypeConstants.REWARD_VIDEO;
    public static final int TYPE_NATIVE = 5;
    public static final int TYPE_INTERSTITIAL = 9;
    public static final int TYPE_FLOAT_ICON = 10;

    public static final int ERROR_NOT_INIT = 402101;
    public static final int ERROR_NO_AD = 402116;

    public interface Callback {
        void onLoaded(AdModel adModel);

        void onFailed(VivoAdError error);
    }

    public static void load(final AdParams adParams, int adType, final Callback callback) {
        // Checked before any request, so an uninitialised SDK reports failure without calling
        // loadAds.
        if (!AdSdkManager.getInstance().isInited()) {
            fail(callback, new VivoAdError(ERROR_NOT_INIT, "ad sdk not initialised"));
            return;
        }
        AdSdkManager.getInstance().loadAds(adParams.getPositionId(), adType, 1, new AdListCallback() {
            @Override
            public void onSuccess(final List<AdModel> adModels) {
                // Null and empty are treated alike; e.g. a position with no ad yields error 402116
                // with the position id in the message.
                if (adModels == null || adModels.isEmpty()) {
                    fail(callback, new VivoAdError(ERROR_NO_AD, "no ad for position " + adParams.getPositionId()));
                    return;
                }
                // Posted to the main thread so that onLoaded can build views; the banner and
                // native classes create views in their callbacks.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first model is used; any others are dropped.
                        callback.onLoaded(adModels.get(0));
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(callback, new VivoAdError(code, msg));
            }
        });
    }

    /**
     * Failures go through the same main-thread post as successes, so callers handle both outcomes
     * on one thread.
     */
    private static void fail(final Callback callback, final VivoAdError error) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(error);
            }
        });
    }
}
