/*
 * An AdWidget that can be built from a padding value or from a corners array, each passed straight
 * to AdWidget. On click it builds a CLICK AdItem from the inherited coordinates, adds
 * NativeManager's jump value and area for the view, and forwards the item to the listener when one
 * is set.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdWidget;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeFloatClickAdView extends AdWidget implements S8View {

    private String primaryText;
    private String thirdText;
    private String quaternaryText;

    /**
     * Padding constructor; adPadding is only forwarded to AdWidget and is not kept by this class.
     */
    public NativeFloatClickAdView(Context context, int adPadding) {
        super(context, adPadding);
        primaryText = Base64DecryptUtils.decrypt(new byte[]{},39);
        thirdText = Base64DecryptUtils.decrypt(new byte[]{},38);
        quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},9);
    }

    @Override
    public void onClick(View view) {
        // Stays empty if create, handlerJump or getArea throws an Exception, because the chained
        // result is assigned only once every step has returned.
        AdItem adItem = new AdItem();
        try {
            adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // The listener is notified on both paths, with either a full item or the empty fallback.
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }

    /**
     * Corner constructor, declared after onClick; corners is passed to AdWidget unchanged and is
     * not stored here.
     */
    public NativeFloatClickAdView(Context context, float[] corners) {
        super(context, corners);
        primaryText = Base64DecryptUtils.decrypt(new byte[]{},235);
        thirdText = HexDecryptUtils.decrypt(new byte[]{-81},156);
        quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},85);
    }
}
