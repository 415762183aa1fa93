/*
 * An interstitial view that records its own touch coordinates instead of reading inherited ones.
 * onTouchEvent saves the position of each finger lift and then lets super.onTouchEvent run the
 * normal handling; the constructor's setOnClickListener(this) routes clicks to onClick. onClick
 * packs the saved coordinates, with NativeManager's area and jump value, into an AdItem for the
 * listener given to setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.AdInterstitialBaseView;

/**
 * 能追踪点击坐标的插屏广告视图
 */
public class TouchTrackingInterstitialAdView extends AdInterstitialBaseView implements View.OnClickListener, S8View {

    /**
     * View-local and screen coordinates of the last ACTION_UP, truncated to int; all four stay 0
     * until the first lift.
     */
    private  int touchX = 0;
    private  int touchY = 0;
    private  int rawTouchX = 0;
    private  int rawTouchY = 0;

    /**
     * Holds the listener from setOnADWidgetClickListener and is read by onClick; while it is null,
     * clicks are ignored.
     */
    private AdWidgetClickListener clickListener;

    private String primaryText = Base64DecryptUtils.decrypt(new byte[]{},219);
    private String thirdText = Base64DecryptUtils.decrypt(new byte[]{},161);
    private String quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},115);

    public TouchTrackingInterstitialAdView(Context context) {
        super(context);
        // Registers this view as its own click listener, so a click reaches the onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Kept if the chain throws an Exception, so the listener still receives an item, though an
        // empty one.
        AdItem adItem = new AdItem();
        try {
            // Screen coordinates come first and view-local ones second, the same order in which
            // the other views pass rawX, rawY, localX, localY.
            adItem = AdItem.create(rawTouchX, rawTouchY, touchX, touchY, false, ApiConstants.AdActionType.CLICK)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
        }

        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                // Casting truncates toward zero; for example, a getX() of 120.7 is stored as 120.
                rawTouchX = (int) event.getRawX();
                rawTouchY = (int) event.getRawY();
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                break;
        }
        // The fields are written before this call, so any click it triggers reads this lift's
        // position rather than the previous one's; the result of super is returned unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener onADWidgetClickListener) {
        // Overrides the base setter and keeps the listener in this class's own field, which is the
        // one onClick reads.
        this.clickListener = onADWidgetClickListener;
    }
}
