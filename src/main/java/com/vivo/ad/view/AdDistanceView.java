package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;

/**
 * The swipe interaction of an ad: an image that counts as clicked once a finger has moved across it by the
 * threshold distance (in dp).
 */
public class AdDistanceView extends AdImageWidget {
    private float distanceThreshold;
    private float downX;
    private float downY;
    private float distance;

    public AdDistanceView(Context context) {
        super(context);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    /** The distance of the last swipe, in dp. */
    public float getDistance() {
        return distance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float px = (float) Math.hypot(event.getX() - downX, event.getY() - downY);
                distance = px / getResources().getDisplayMetrics().density;
                if (distance >= distanceThreshold && clickListener != null) {
                    clickListener.onClick(this, AdItem.create((int) event.getRawX(), (int) event.getRawY(),
                            (int) event.getX(), (int) event.getY(), false, ApiConstants.AdActionType.MOTION)
                            .setDownX((int) downX).setDownY((int) downY).setSensorValue(distance));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
