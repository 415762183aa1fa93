/*
 * An AdImageWidget whose clicks yield a CLICK AdItem with the inherited coordinates and
 * NativeManager's jump value and area for the clicked view, delivered to the listener when one is
 * set.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdImageWidget;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class NativeReportingAdView extends AdImageWidget implements S2View {

    private String primaryText = HexDecryptUtils.decrypt(new byte[]{6},55);
    private String tertiaryText = HexDecryptUtils.decrypt(new byte[]{-26},210);
    private String quaternaryText = HexDecryptUtils.decrypt(new byte[]{-15},196);

    public NativeReportingAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Kept if any Exception interrupts the chain, so the listener still gets an item, just an
        // empty one.
        AdItem adItem = new AdItem();
        try {
            // true is passed as the fifth create argument; this view and ReportingAdClickView are
            // the only click views in this package that pass true rather than false.
            adItem = AdItem.create(rawX, rawY, localX, localY, true, ApiConstants.AdActionType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
