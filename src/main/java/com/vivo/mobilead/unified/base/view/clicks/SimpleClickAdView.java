/*
 * An AdLinearContainer, declared as an S8View, whose clicks are packed into a CLICK AdItem from
 * the inherited touch coordinates and the clicked view, then forwarded to the listener.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdLinearContainer;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class SimpleClickAdView extends AdLinearContainer implements S8View {

    private String primaryText = Base64DecryptUtils.decrypt(new byte[]{},109);
    private String thirdText = Base64DecryptUtils.decrypt(new byte[]{},50);
    private String quaternaryText = HexDecryptUtils.decrypt(new byte[]{75},126);

    public SimpleClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No try block guards this line, so an exception from create or setClickView propagates to
        // whoever dispatched the click.
        AdItem adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK).setClickView(view);
        // The item is built even when no listener is set and is then discarded.
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
