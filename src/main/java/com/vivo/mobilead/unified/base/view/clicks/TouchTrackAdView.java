/*
 * Interstitial ad view that records where the finger lifted and reports clicks with those
 * coordinates. onTouchEvent stores the raw and view-local positions on each ACTION_UP, and the
 * view registers itself as its own click listener. onClick builds an AdItem from the stored values
 * plus NativeManager's area and jump-handler, and sends it to the callback set through
 * setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.AdInterstitialBaseView;

public class TouchTrackAdView extends AdInterstitialBaseView implements View.OnClickListener, S1View {

    /**
     * Truncated to int from the last ACTION_UP, so a lift at 120.8 stores 120. All four stay 0
     * until the first lift, so a click without a touch reports zeros or the previous tap's values.
     */
    private int localX = 0;
    private int localY = 0;
    private int rawX = 0;
    private int rawY = 0;
    private String primaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 125);
    private String secondaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 83);
    private String extraTag = Base64DecryptUtils.decrypt(new byte[]{}, 212);

    private AdWidgetClickListener clickCallback;

    public TouchTrackAdView(Context context) {
        super(context);
        // Makes this view its own OnClickListener; a later setOnClickListener call from other code
        // would replace it, and onClick here would no longer run.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // If create or NativeManager throws an Exception, the callback receives this empty item
        // instead.
        AdItem adItemParams = new AdItem();
        try {
            adItemParams = AdItem.create(rawX, rawY, localX, localY, false,
                    ApiConstants.AdActionType.actionType)
                    .setArea(NativeManager.getInstance().getArea(v))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception e) {
        }
        if (clickCallback != null) {
            clickCallback.onClick(v, adItemParams);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before delegating to super, so a click fired while handling this
        // up event reads the new values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener adWidgetClickListener) {
        // Stored in this class's own field rather than passed to super; onClick reads only this
        // field.
        this.clickCallback = adWidgetClickListener;
    }
}
