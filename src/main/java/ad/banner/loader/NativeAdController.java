package ad.banner.loader;

import ad.core.base.AdContainer;
import ad.core.base.AdParam;
import ad.nativead.view.NativeAdData;

/**
 * Native ads of the "msg" kind and native splash ads: loaded like the self-rendered native ads, the splash
 * shown as the native splash view.
 */
public class NativeAdController extends NativeAdManager {

    public void loadMsg(AdParam adParam) {
        loadAD(adParam);
    }

    public void openSplash(AdParam adParam, AdContainer container) {
        NativeAdData adData = mNativeBeans.get(adParam.getId());
        if (adData == null) {
            adParam.onShowFailed("", "native splash not loaded", "", "");
            return;
        }
        app.ad.nativeview.NativeAdManager.getInstance().showNatSplash(adData);
    }
}
