/*
 * Click view of the AdBaseClickView family that acts only when a listener is set. It calls the
 * inherited prepareClick on clickTarget, then builds an AdItem and passes it to the listener. The
 * item holds the inherited coordinates, true as the flag argument, both ratios at -1.0, and
 * NativeManager's jump-handler and area values.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;

public class ClickGatedAdView extends AdBaseClickView implements S9View {
    private String secondaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 112);
    private String extraTag = Base64DecryptUtils.decrypt(new byte[]{}, 127);
    private String reserveTag = HexDecryptUtils.decrypt(new byte[]{99}, 86);

    public ClickGatedAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Runs before the item is built, so its effects come before the listener call; with no
            // listener it is skipped entirely.
            prepareClick(clickTarget);

            // If any step of the chain below throws, the catch keeps this empty item and the
            // listener is still notified.
            AdItem adItem = new AdItem();
            try {
                adItem = AdItem.create(rawX, rawY, clickX, clickY, true, ApiConstants.AdActionType.actionType)
                        .setYRatio(-1.0).setXRatio(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                        .setArea(NativeManager.getInstance().getArea(v));
            } catch (Throwable t) {

            }
            clickListener.onClick(v, adItem);
        }
    }


}
