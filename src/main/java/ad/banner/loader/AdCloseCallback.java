/*
 * When the ad parameter signals a close, removes that ad's stored view and data from the owning
 * manager by id, then has the manager stop its tracked video; any failure is swallowed.
 */
package ad.banner.loader;

import ad.core.base.AdParam;

public class AdCloseCallback implements AdParam.CloseListener {
   private final AdLoadListener loadListener;

   public AdCloseCallback(AdLoadListener loadListener) {
      this.loadListener = loadListener;
   }

   @Override
   public void onClose() {
      try {
         this.loadListener.manager.mNativeViews.remove(this.loadListener.adParam.getId());
         this.loadListener.manager.mNativeBeans.remove(this.loadListener.adParam.getId());
         this.loadListener.manager.closeMsg(this.loadListener.adParam);
      } catch (Throwable e) {
      }
   }
}
