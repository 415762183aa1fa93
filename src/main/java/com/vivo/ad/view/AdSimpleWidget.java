/*
 * A plain View for an ad that listens to its own clicks. At each finger lift it keeps the screen
 * position (rawX/rawY) and the position inside the view (clickX/clickY, copied into
 * localX/localY).
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * A simple widget of an ad that reports its clicks with the touch position.
 */
public class AdSimpleWidget extends View implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;


    public AdSimpleWidget(Context context) {
        super(context);
        setOnClickListener(this);
    }


    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position is kept before super.onTouchEvent, because that call performs the click
        // from this ACTION_UP, so onClick already has the lift's position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
            localX = clickX;
            localY = clickY;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Empty here, so clickListener is never called from this class.
     */
    @Override
    public void onClick(View view) {
    }
}
