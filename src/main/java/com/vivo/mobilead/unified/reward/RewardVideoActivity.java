package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.config.constant.AdTypeConstants;
import com.vivo.mobilead.model.TemplateViewProvider;
import com.vivo.mobilead.unified.base.template.widget.VideoWidget;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

/**
 * The host of the reward video screen: shows the ad that {@link UnifiedVivoRewardVideoAd#showAd} hands on in
 * {@link RewardVideoView}, which finishes this activity when the ad closes; the activity's lifecycle and back key
 * drive the screen.
 */
public class RewardVideoActivity extends Activity {
    private RewardVideoView rewardVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.showing;
        UnifiedVivoRewardVideoAd.showing = null;
        if (ad == null || ad.adModel == null) {
            finish();
            return;
        }
        AdModel adModel = ad.adModel;
        // an ad is shown once
        ad.adModel = null;
        rewardVideoView = new RewardVideoView(this, template(adModel), AdTypeConstants.REWARD_VIDEO);
        setContentView(rewardVideoView);
        rewardVideoView.setRewardVideoAdListener(ad.listener);
        rewardVideoView.setAdData(adModel, null, ad.adParams.getSourceAppend(), AdTypeConstants.REWARD_VIDEO, 0);
    }

    /**
     * The screen's template, bound to the ad. The server's template can't be had: this is the plainest one, a
     * root holding the video under the name that the screen looks it up by.
     */
    private TemplateViewProvider template(AdModel adModel) {
        ViewBase root = new ViewBase(null);
        root.addChild(new VideoWidget(this, Base64DecryptUtils.decrypt(new byte[]{}, 2)));
        root.setVData(adModel);
        final Container container = new Container(this, root);
        final VafContext vafContext = new VafContext(this);
        return new TemplateViewProvider() {
            @Override
            public View getView() {
                return container;
            }

            @Override
            public VafContext getVafContext() {
                return vafContext;
            }

            @Override
            public void release() {
                container.removeAllViews();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardVideoView != null) {
            rewardVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardVideoView != null) {
            rewardVideoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        if (rewardVideoView != null) {
            rewardVideoView.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardVideoView != null) {
            rewardVideoView.destroy();
        }
    }
}
