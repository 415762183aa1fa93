/*
 * An AdSimpleWidget that turns a click into a CLICK AdItem from the coordinates AdSimpleWidget
 * holds plus the clicked view, then calls the listener if one is present.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdSimpleWidget;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class TouchClickAdView extends AdSimpleWidget implements S8View {

    private String primaryText = HexDecryptUtils.decrypt(new byte[]{-8},201);
    private String thirdText = Base64DecryptUtils.decrypt(new byte[]{},32);
    private String quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},194);

    public TouchClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The coordinates come from inherited fields, not from a MotionEvent, so they reflect
        // whatever the base class last stored.
        AdItem adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK).setClickView(view);
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
