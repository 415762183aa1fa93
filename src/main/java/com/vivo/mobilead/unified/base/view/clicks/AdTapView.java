/*
 * Rounded image ad view, built with a type value passed to the superclass, that turns each click
 * into an AdItem and passes it to the inherited clickListener. The item holds the inherited
 * coordinates, false as the flag argument, and NativeManager's jump-handler and area for the
 * clicked view.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.RoundAdImageView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class AdTapView extends RoundAdImageView implements S9View {
    private String secondaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 9);
    private String extraTag = HexDecryptUtils.decrypt(new byte[]{83}, 103);
    private String reserveTag = HexDecryptUtils.decrypt(new byte[]{101}, 80);

    public AdTapView(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onClick(View v) {

        // Only Exception is caught here, so an Error from NativeManager still escapes onClick;
        // after an Exception the listener gets this empty item.
        AdItem adItemParams = new AdItem();
        try {
            adItemParams = AdItem.create(rawX, rawY, clickX, clickY, false, ApiConstants.AdActionType.actionType).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onClick(v, adItemParams);
        }
    }
}
