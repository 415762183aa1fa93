package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A reward video ad: loads the ad of a position, then shows it in the SDK's reward screen, which
 * {@link RewardVideoActivity} hosts; the screen tells the listener of the show, clicks, the reward and the close.
 */
public class UnifiedVivoRewardVideoAd implements UnifiedAdLoader.Callback {
    public static final int ERROR_NOT_READY = 402130;

    /** The ad that the reward screen's activity opens next. */
    static UnifiedVivoRewardVideoAd showing;

    final AdParams adParams;
    final UnifiedVivoRewardVideoAdListener listener;
    AdModel adModel;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(adParams, UnifiedAdLoader.TYPE_REWARD_VIDEO, this);
    }

    /** The SDK's answer to {@link #loadAd()}. */
    @Override
    public void onLoaded(AdModel model) {
        adModel = model;
        listener.onAdReady();
    }

    @Override
    public void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd(Activity host) {
        if (adModel == null) {
            listener.onAdFailed(new VivoAdError(ERROR_NOT_READY, "reward video ad not ready"));
            return;
        }
        showing = this;
        host.startActivity(new Intent(host, RewardVideoActivity.class));
    }
}
