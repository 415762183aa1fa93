package ads.nativead.view;

import ad.core.base.AdContainer;

public interface NativeAdViewListener {
    void onAdRendered();
    void onAdBound(AdContainer window);
    void onAdError(AdCloseListener adCloseListener);
    void onClick();
}
