/*
 * Click view of the AdBaseClickView family that acts only when a listener is set. It first calls
 * the inherited prepareClick with the inherited clickTarget. It then reports the click as an
 * AdItem carrying the touch coordinates, fixed ratios and click mode, and NativeManager's area and
 * jump-handler values.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;

public class AdTapGateView extends AdBaseClickView implements S4View {
    private String primaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 4);
    private String secondaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 4);
    private String tertiaryTag = HexDecryptUtils.decrypt(new byte[]{-69}, 136);

    public AdTapGateView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Called on every click that has a listener, before the item is built and before the
            // listener is notified.
            prepareClick(clickTarget);

            // Fallback for a Throwable anywhere in the chain; the listener then gets this empty
            // item instead.
            AdItem adItem = new AdItem();
            try {
                // Both ratios are set to -1.0 and click mode to 1 on every click, whatever the
                // touch position.
                adItem = AdItem.create(rawX, rawY, clickX, clickY, true,
                        ApiConstants.AdActionType.actionType)
                        .setXRatio(-1.0).setYRatio(-1.0).setClickMode(1)
                        .setArea(NativeManager.getInstance().getArea(v))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable t) {
            }
            clickListener.onClick(v, adItem);
        }
    }
}
