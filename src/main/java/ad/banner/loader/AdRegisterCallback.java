/*
 * Lets a NativeAdData pass its bound view back to the manager. registerAd takes the binder's view
 * as a ViewGroup and calls NativeAdManager.registerView with the load listener's AdParam and this
 * ad's data.
 */
package ad.banner.loader;

import ad.nativead.view.AdData;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class AdRegisterCallback implements AdData.RegisterListener {
   private final AdLoadListener adLoadListener;
   private final NativeAdData adData;

   public AdRegisterCallback(AdLoadListener adLoadListener, NativeAdData adData) {
      this.adLoadListener = adLoadListener;
      this.adData = adData;
   }

   @Override
   public void registerAd(NativeViewBinder view, List<View> instructViews, FrameLayout.LayoutParams layoutParams) {
      // The cast requires the binder's view to be a ViewGroup.
      this.adLoadListener.manager.registerView((ViewGroup) view.getView(), instructViews, this.adLoadListener.adParam, layoutParams, this.adData);
   }
}
