/*
 * Contract for close, click and container-binding events of a native ad view.
 */
package ads.nativead.view;

import ad.core.base.AdContainer;

public interface NativeAdViewListener {
    void close();
    void onAdBound(AdContainer window);
    void setCloseListener(AdCloseListener adCloseListener);
    void onClick();
}
