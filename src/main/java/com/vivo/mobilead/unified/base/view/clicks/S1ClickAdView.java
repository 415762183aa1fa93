/*
 * An AdLinearContainer that reports each click to its listener as a CLICK AdItem carrying the
 * container's recorded touch coordinates and the view that was clicked.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdLinearContainer;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class S1ClickAdView extends AdLinearContainer implements S1View {

    private String primaryText = Base64DecryptUtils.decrypt(new byte[]{},146);
    private String secondaryText = HexDecryptUtils.decrypt(new byte[]{61},15);
    private String tertiaryText = HexDecryptUtils.decrypt(new byte[]{93},105);

    public S1ClickAdView(Context context) {
        // Code-only constructor; without an AttributeSet variant, the container cannot be inflated
        // from XML.
        super(context);
    }

    @Override
    public void onClick(View view) {
        AdItem adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK).setClickView(view);
        // With no listener, the click is dropped after the AdItem has been built.
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
