/*
 * An ImageView for an ad that acts as its own click listener and stores, at each finger lift, the
 * touch's screen and in-view positions for an onClick override to use. It can also show a
 * material's image from the image cache, sized from that material.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.ViewGroup;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.model.AdNativeMaterial;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * An image of an ad that reports its clicks with the touch position.
 */
public class AdImageWidget extends ImageView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;


    public AdImageWidget(Context context) {
        // Delegates to the three-argument constructor, which also sets this view as its click
        // listener.
        this(context, null, 0);
        setOnClickListener(this);
    }

    public AdImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }


    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position is stored before super.onTouchEvent, which performs the click for this
        // ACTION_UP. An override such as AdImageView's onClick therefore reads this lift's
        // position.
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
     * Empty here; AdImageView overrides it to pass the stored position to clickListener.
     */
    @Override
    public void onClick(View view) {
    }

    /** Shows the material's image from the image cache, at the material's size. */
    public void setDataToView(AdNativeMaterial material) {
        // These layout params replace any set earlier. Both sizes come from the material, given
        // the context and 16.
        setLayoutParams(new ViewGroup.LayoutParams(material.getWidth(getContext(), 16), material.getHeight(getContext(), 16)));
        setImageBitmap(CacheManager.getInstance().getBitmap(material.getUrl()));
    }
}
