/*
 * An interstitial base view whose clicks are reported as a CLICK AdItem built from the coordinates
 * AdInterstitialBaseView keeps and the clicked view; the listener is called only if one has been
 * set.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.AdInterstitialBaseView;

public class InterstitialClickAdView extends AdInterstitialBaseView implements S7View {

    private String primaryText = Base64DecryptUtils.decrypt(new byte[]{},27);
    private String tertiaryText = HexDecryptUtils.decrypt(new byte[]{-111},165);
    private String quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},180);

    public InterstitialClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No NativeManager lookup is made here, so the item has no jump or area set, only what
        // create and setClickView provide.
        AdItem adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK).setClickView(view);
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
