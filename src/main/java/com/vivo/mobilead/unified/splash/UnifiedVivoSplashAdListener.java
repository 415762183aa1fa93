/*
 * Callbacks of UnifiedVivoSplashAd. onAdReady hands over the view to display, and after onAdShow
 * only one of onAdSkip and onAdTimeOver ends the ad.
 */
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdReady(View adView);

    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdTimeOver();

    void onAdClick();

    void onAdSkip();
}
