/*
 * Turns a click on this AdBaseView into an AdItem that carries the touch coordinates kept by the
 * base class and the view that was clicked, then hands both to the registered listener.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdBaseView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class ClickCallbackAdView extends AdBaseView implements S3View {

    private String thirdText = HexDecryptUtils.decrypt(new byte[]{69},118);
    private String tertiaryText = HexDecryptUtils.decrypt(new byte[]{-121},179);
    private String quaternaryText = HexDecryptUtils.decrypt(new byte[]{122},79);

    public ClickCallbackAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // rawX, rawY, localX and localY are inherited fields read at click time; false goes in as
        // the fifth argument, unlike the two reporting views in this package, which pass true.
        AdItem adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK).setClickView(view);
        // With no listener set, the click is dropped even though the AdItem has already been
        // built.
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
