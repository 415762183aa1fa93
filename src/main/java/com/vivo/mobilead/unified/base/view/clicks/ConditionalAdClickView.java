/*
 * Custom click view that acts only when the inherited clickListener is set. It builds an AdItem
 * from the inherited coordinates with true as the flag argument, X and Y ratios of -1.0, and
 * NativeManager's jump-handler and area for the clicked view, then passes it on. Unlike the
 * AdBaseClickView-based views, it has no prepare step before building the item.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.CustomClickView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ConditionalAdClickView extends CustomClickView implements S9View {
    private String secondaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 186);
    private String extraTag = HexDecryptUtils.decrypt(new byte[]{-50}, 250);
    private String reserveTag = HexDecryptUtils.decrypt(new byte[]{-71}, 140);

    public ConditionalAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Default item for when the chain throws; since Throwable is caught, even an Error
            // leaves the listener receiving this empty item rather than nothing.
            AdItem adItemParams = new AdItem();
            try {
                adItemParams = AdItem.create(rawX, rawY, clickX, clickY, true,
                        ApiConstants.AdActionType.actionType)
                        .setYRatio(-1.0).setXRatio(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                        .setArea(NativeManager.getInstance().getArea(v));
            } catch (Throwable e) {
            }
            clickListener.onClick(v, adItemParams);

        }
    }
}
