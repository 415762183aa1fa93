package com.vivo.mobilead.unified.reward;

/**
 * The app's listener of a reward video ad.
 */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    /** The user has watched long enough to be rewarded. */
    void onRewardVerify();
}
