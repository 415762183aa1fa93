/*
 * Click handler for a RoundAdImageView. It asks NativeManager for a jump value and an area for the
 * clicked view and attaches both to the click's AdItem before it notifies the listener.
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
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ExtraNativeClickAdView extends RoundAdImageView implements S8View {

    private String primaryText = HexDecryptUtils.decrypt(new byte[]{97},80);
    private String thirdText = Base64DecryptUtils.decrypt(new byte[]{},156);
    private String quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},4);

    public ExtraNativeClickAdView(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void onClick(View view) {
        // Fallback item: if create, handlerJump or getArea throws an Exception, the assignment
        // below never completes, so the listener receives this empty AdItem rather than a partly
        // filled one.
        AdItem adItem = new AdItem();
        try {
            adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // The listener is called whether the chain above succeeded or not; Errors, unlike
        // Exceptions, are not caught, so they skip this call.
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
