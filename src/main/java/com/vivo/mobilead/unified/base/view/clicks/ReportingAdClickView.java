/*
 * An AdBaseClickView that, on a click, first runs the inherited clickView step, then builds a
 * CLICK AdItem with the inherited coordinates, a trigger type, sensor values, and NativeManager's
 * area and jump value, and passes it to the listener. Unlike the other click views, it checks for
 * a listener first and does nothing at all when none is set.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;

public class ReportingAdClickView extends AdBaseClickView implements S2View {

    private String primaryText = HexDecryptUtils.decrypt(new byte[]{-122},183);
    private String tertiaryText = Base64DecryptUtils.decrypt(new byte[]{},55);
    private String quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},20);

    public ReportingAdClickView(Context context) {
        // Standard constructor chain: the shorter forms pass null attributes and a style attribute
        // of 0, so every path ends in AdBaseClickView's three-argument constructor, and XML
        // inflation works.
        this(context, null);
    }

    public ReportingAdClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportingAdClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onClick(View view) {
        // The early exit skips clickView and all the AdItem work when nobody is listening.
        if (clickListener == null) {
            return;
        }
        clickView(clickView);
        // Fallback if the chain throws: Throwable is caught, so even an Error leaves this empty
        // item in place and the listener is still called.
        AdItem adItem = new AdItem();
        try {
            adItem = AdItem.create(rawX, rawY, localX, localY, true, ApiConstants.AdActionType.CLICK)
                    .setTriggerType(1)
                    .setSensorValue(-1.0)
                    .setSensorValue(-1.0)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setJump(NativeManager.getInstance().handlerJump(view));
        } catch (Throwable throwable) {
        }

        clickListener.onClick(view, adItem);
    }
}
