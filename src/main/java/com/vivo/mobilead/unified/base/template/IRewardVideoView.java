/*
 * Contract that a reward-video activity uses to drive its ad screen. The activity hands over the
 * ad data and listeners, then forwards the lifecycle calls start, pause, resume and destroy, and
 * the back press.
 */
package com.vivo.mobilead.unified.base.template;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * The screen of a reward video ad, as its host activity drives it.
 */
public interface IRewardVideoView {
    void setAdData(AdModel adModel, BackUrlInfo backUrlInfo, String sourceAppend, int requestType, int renderType);

    void setMediaListener(MediaListener listener);

    void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    void start();

    void pause();

    void resume();

    void destroy();

    void onBackPressed();
}
