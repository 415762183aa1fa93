package com.vivo.ad.feedback;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The feedback menu's frame: a LinearLayout that grows with its rows up to a maximum height.
 */
public class FeedbackLayout extends LinearLayout {
    private final int maxHeight;

    public FeedbackLayout(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
