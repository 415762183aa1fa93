/*
 * Loads banners through the ad SDK per request id and places the ready view in the caller's
 * container on open. bannerAds holds the SDK object from load until failure or close; bannerViews
 * holds the view from the SDK's ready event until close. Calling openBanner before that ready
 * event, or with no container, reports a show failure. Closes from the game and from the SDK both
 * go through closeBanner.
 */
package ad.banner.loader;

import android.util.SparseArray;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.core.base.AdContainer;
import ad.core.base.AdParam;
import app.lifecycle.bootstrap.SdkManager;

/**
 * Banner ads of the ad SDK: loaded per request, shown in the container AdManager gives, closed on request.
 */
public class BannerAdManager {
    /**
     * SDK ad objects by request id, kept so a close can destroy them; an entry here also tells
     * closeBanner that the close is still pending.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdParam adParam) {
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(SdkManager.getSharedInstance().getActivity(),
                new AdParams.Builder(adParam.getPositionId()).build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                // The view is only stored, not attached; openBanner places it later. A second load
                // under the same id replaces the earlier view.
                bannerViews.put(adParam.getId(), adView);
                adParam.onReady();
            }

            @Override
            public void onAdShow() {
                adParam.onShow();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                bannerAds.remove(adParam.getId());
                adParam.onLoadFailed("", "", "" + error.getCode(), error.getMsg());
            }

            @Override
            public void onAdClick() {
                adParam.onClick();
            }

            @Override
            public void onAdClose() {
                closeBanner(adParam);
            }
        });
        // Stored before loadAd, so a failure or close reported by the SDK finds the entry to
        // remove.
        bannerAds.put(adParam.getId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdParam adParam, AdContainer container) {
        View bannerView = bannerViews.get(adParam.getId());
        if (bannerView == null || container == null) {
            adParam.onShowFailed("", "banner not loaded", "", "");
            return;
        }
        container.addADView(bannerView, adParam.getPosition());
    }

    public void closeBanner(AdParam adParam) {
        if (bannerAds.get(adParam.getId()) != null) {
            clearTimeOutAd(adParam);
            adParam.onClose();
        }
    }

    public void clearTimeOutAd(AdParam adParam) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(adParam.getId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAds.remove(adParam.getId());
        bannerViews.remove(adParam.getId());
    }
}
