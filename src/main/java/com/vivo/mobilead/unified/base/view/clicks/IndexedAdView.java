/*
 * An AdWidget variant, built with a position value for its superclass, that reports each click as
 * an AdItem holding the coordinates AdWidget tracks plus the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdWidget;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class IndexedAdView extends AdWidget implements S7View {

    private String primaryText = HexDecryptUtils.decrypt(new byte[]{-92},149);
    private String tertiaryText = HexDecryptUtils.decrypt(new byte[]{-49},251);
    private String quaternaryText = HexDecryptUtils.decrypt(new byte[]{-78},135);

    public IndexedAdView(Context context, int position) {
        super(context, position);
    }

    @Override
    public void onClick(View view) {
        // The coordinates are whatever the inherited fields hold when onClick runs; this class
        // never writes them.
        AdItem adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK).setClickView(view);
        // With a null listener, the click is ignored after the item has been built.
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
