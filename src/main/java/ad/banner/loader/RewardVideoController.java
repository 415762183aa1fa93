/*
 * Loads reward videos through the ad SDK per request id and plays them in the activity of the
 * container passed to openVideoAd. playingAd marks a video from openVideoAd until the SDK's close,
 * and onBackPressed reports it so the back key is held meanwhile. The SDK's reward check sets the
 * request's state to finished. Its close then drops the entry, clears playingAd and closes the
 * request.
 */
package ad.banner.loader;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.core.base.AdContainer;
import ad.core.base.AdParam;
import app.lifecycle.bootstrap.SdkManager;

/**
 * Reward video ads of the ad SDK: loaded per request and played in the SDK's reward screen; the game hears of the
 * reward as the ad's finish, then of its close.
 */
public class RewardVideoController {
    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    /**
     * Set by openVideoAd and cleared only by the SDK's close event; closeVideoAd leaves it as it
     * is.
     */
    private UnifiedVivoRewardVideoAd playingAd;

    public void loadVideoAd(final AdParam adParam) {
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(SdkManager.getSharedInstance().getActivity(),
                new AdParams.Builder(adParam.getPositionId()).build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                adParam.onReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                videoAds.remove(adParam.getId());
                adParam.onLoadFailed("", "", "" + error.getCode(), error.getMsg());
            }

            @Override
            public void onAdShow() {
                adParam.onShow();
            }

            @Override
            public void onAdClick() {
                adParam.onClick();
            }

            @Override
            public void onAdClose() {
                videoAds.remove(adParam.getId());
                playingAd = null;
                adParam.onClose();
            }

            @Override
            public void onRewardVerify() {
                // onFinish only sets the state; the game is notified by the close that follows
                // through onAdClose.
                adParam.onFinish();
            }
        });
        videoAds.put(adParam.getId(), videoAd);
        videoAd.loadAd();
    }

    public void openVideoAd(AdParam adParam, AdContainer container) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(adParam.getId());
        // A missing container or activity is reported as a show failure with the same message as
        // an unloaded video.
        if (videoAd == null || container == null || container.getActivity() == null) {
            adParam.onShowFailed("", "reward video not loaded", "", "");
            return;
        }
        playingAd = videoAd;
        videoAd.showAd(container.getActivity());
    }

    public void closeVideoAd(AdParam adParam) {
        clearTimeOutAd(adParam);
    }

    public void clearTimeOutAd(AdParam adParam) {
        // Only forgets the ad; destroy is not called on it here.
        videoAds.remove(adParam.getId());
    }

    // a playing reward video keeps the back key
    public boolean onBackPressed() {
        return playingAd != null;
    }

    // the reward screen's own activity pauses and resumes its video
    public void onPause() {
    }

    public void onResume() {
    }
}
