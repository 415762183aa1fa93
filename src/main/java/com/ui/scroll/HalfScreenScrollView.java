/*
 * ScrollView whose height is capped at half the display height when its context is an Activity.
 * With any other context it measures with the height spec its parent gave.
 */
package com.ui.scroll;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class HalfScreenScrollView extends ScrollView {


    private Context context;

    public HalfScreenScrollView(Context context) {
        super(context);

        this.context = context;
    }

    public HalfScreenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.context = context;
    }

    public HalfScreenScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            // A context that is not an Activity throws ClassCastException here, which the catch
            // below absorbs.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics=new DisplayMetrics();
            display.getMetrics(metrics);
            // The parent's height spec is replaced by AT_MOST half the display height. Example: on
            // a 1920-pixel-high display the view gets at most 960 pixels, and longer content
            // scrolls.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(metrics.heightPixels / 2, MeasureSpec.AT_MOST);

        } catch (Exception e) {
            // not hosted by an Activity: keep the given height spec
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
