package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.config.constant.AdTypeConstants;
import com.vivo.mobilead.manager.AppContextHolder;

/**
 * Loads one ad for a position of the public ad classes and answers on the main thread.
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

    public static void load(AdParams adParams, int adType, final Callback callback) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            fail(callback, new VivoAdError(ERROR_NOT_INIT, "ad sdk not initialised"));
            return;
        }
        fail(callback, new VivoAdError(ERROR_NO_AD, "no ad for position " + adParams.getPositionId()));
    }

    private static void fail(final Callback callback, final VivoAdError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(error);
            }
        });
    }
}
