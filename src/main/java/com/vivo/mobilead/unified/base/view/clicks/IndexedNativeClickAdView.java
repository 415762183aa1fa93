/*
 * A RoundAdImageView, built with a position value, that on each click combines the inherited touch
 * coordinates with the jump value and area NativeManager gives for the clicked view, and hands the
 * result to the listener.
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
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class IndexedNativeClickAdView extends RoundAdImageView implements S3View {

    private String thirdText = HexDecryptUtils.decrypt(new byte[]{80},99);
    private String tertiaryText = Base64DecryptUtils.decrypt(new byte[]{},134);
    private String quaternaryText = HexDecryptUtils.decrypt(new byte[]{-97},170);

    public IndexedNativeClickAdView(Context context, int position) {
        super(context, position);
    }

    @Override
    public void onClick(View view) {
        // Default used when building fails: the chained result is assigned only after every call
        // returns, so any failure leaves this empty item in place.
        AdItem adItem = new AdItem();
        try {
            adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
        }
        // Because the catch is for Throwable, not just Exception, even Errors from the chain are
        // swallowed, and the listener is still told of the click.
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
