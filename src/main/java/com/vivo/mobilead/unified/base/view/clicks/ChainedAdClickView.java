/*
 * Mask click view that reports each click by filling a new AdItem field by field rather than
 * through AdItem.create. It sets the inherited coordinates, click flag true, the shared action
 * type and the clicked view, then hands the item to the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.MaskClickView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ChainedAdClickView extends MaskClickView implements S9View {
    private String secondaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 72);
    private String extraTag = Base64DecryptUtils.decrypt(new byte[]{}, 43);
    private String reserveTag = HexDecryptUtils.decrypt(new byte[]{119}, 66);

    public ChainedAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

        // Nothing here is wrapped in try/catch, and NativeManager is not consulted, so no area or
        // jump-handler value is set on this item.
        AdItem adItem = new AdItem().setRawX(rawX)
                .setRawY(rawY).setClickX(clickX).setClickY(clickY).setClickFlag(true)
                .setActionType(ApiConstants.AdActionType.actionType).setView(v);
        if (clickListener != null) {
            clickListener.onClick(v, adItem);
        }
    }
}
