/*
 * Loads interstitial ads through the ad SDK per request id and shows them on request. plaqueAds
 * holds each ad from loadPlaqueAd until it fails, closes or is cleared, and openPlaqueAd reports a
 * show failure when no entry exists. The container passed to openPlaqueAd is not used; the ad
 * shows over the activity it was built with.
 */
package ad.banner.loader;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.core.base.AdContainer;
import ad.core.base.AdParam;
import app.lifecycle.bootstrap.SdkManager;

/**
 * Interstitial ("plaque") ads of the ad SDK: loaded per request, shown over the activity, closed on request.
 */
public class PlaqueAdController {
    private final SparseArray<UnifiedVivoInterstitialAd> plaqueAds = new SparseArray<>();

    public void loadPlaqueAd(final AdParam adParam) {
        UnifiedVivoInterstitialAd plaqueAd = new UnifiedVivoInterstitialAd(SdkManager.getSharedInstance().getActivity(),
                new AdParams.Builder(adParam.getPositionId()).build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                adParam.onReady();
            }

            @Override
            public void onAdShow() {
                adParam.onShow();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                plaqueAds.remove(adParam.getId());
                adParam.onLoadFailed("", "", "" + error.getCode(), error.getMsg());
            }

            @Override
            public void onAdClick() {
                adParam.onClick();
            }

            @Override
            public void onAdClose() {
                // The SDK's own close drops the entry without calling destroy, so a later
                // closePlaqueAd finds nothing and does not report the close a second time.
                plaqueAds.remove(adParam.getId());
                adParam.onClose();
            }
        });
        plaqueAds.put(adParam.getId(), plaqueAd);
        plaqueAd.loadAd();
    }

    public void openPlaqueAd(AdParam adParam, AdContainer container) {
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(adParam.getId());
        if (plaqueAd == null) {
            adParam.onShowFailed("", "interstitial not loaded", "", "");
            return;
        }
        plaqueAd.showAd();
    }

    public void closePlaqueAd(AdParam adParam) {
        // Only an ad still held is destroyed and closed, so repeated closes notify the request
        // once.
        if (plaqueAds.get(adParam.getId()) != null) {
            clearTimeOutAd(adParam);
            adParam.onClose();
        }
    }

    public void clearTimeOutAd(AdParam adParam) {
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(adParam.getId());
        if (plaqueAd != null) {
            plaqueAd.destroy();
        }
        // SparseArray.remove of an absent key does nothing, so clearing an unknown id is a no-op.
        plaqueAds.remove(adParam.getId());
    }
}
