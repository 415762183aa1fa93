package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The app's listener of a reward video ad.
 */
public interface UnifiedVivoRewardVideoAdListener {
    /** The ad has loaded; listeners that only watch the shown video leave it out. */
    default void onAdReady() {
    }

    default void onAdFailed(VivoAdError error) {
    }

    void onAdShow();

    void onAdClick();

    void onAdClose();

    /** The user has watched long enough to be rewarded. */
    void onRewardVerify();
}
