package ads.nativead.view;

import ad.core.base.AdContainer2;

public interface NativeAdViewListener {
    void onAdRendered();
    void onAdBound(AdContainer2 window);
    void onAdError(AdCloseListener adCloseListener);
    void onClick();
}
