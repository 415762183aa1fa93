package ads.nativead.view;

import ad.core.base.AdListener;

public interface NativeAdViewListener {
    void onAdRendered();
    void onAdBound(AdListener window);
    void onAdError(AdCloseListener adCloseListener);
    void onClick();
}
