/*
 * An AdBaseView that, when clicked, builds a CLICK AdItem from the inherited touch coordinates,
 * adds NativeManager's jump value and area for the clicked view, and passes the item to the
 * listener.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdBaseView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeClickAdView extends AdBaseView implements S8View {

    private String primaryText = Base64DecryptUtils.decrypt(new byte[]{},111);
    private String thirdText = Base64DecryptUtils.decrypt(new byte[]{},180);
    private String quaternaryText = HexDecryptUtils.decrypt(new byte[]{80},101);

    public NativeClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Empty fallback: any Exception in the chain below is swallowed and leaves this item in
        // place, so the listener never sees a half-filled one.
        AdItem adItem = new AdItem();
        try {
            adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // This point is reached both on success and after a caught Exception; Errors are not
        // caught and bypass the listener.
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
