/*
 * FrameLayout that derives one side of its size from the other through a width-to-height ratio.
 * Orientation 0 sets the width from the height, orientation 1 sets the height from the width, and
 * any other orientation or a ratio of 0 measures like a plain FrameLayout.
 */
package com.torbetix;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yysg.bbgjj.vivo.R;

public class RatioFrameLayout extends FrameLayout {
    private float ratio = 0.0f;
    private int orientation = -1;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Attributes are read only when the view is inflated from XML. When the orientation
        // attribute is absent it defaults to 0 here, while the one-argument constructor keeps -1
        // until setOrientation runs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.vxa, R.attr.os9});
        this.ratio = typedArray.getFloat(0, 0.0f);
        this.orientation = typedArray.getInt(1, 0);
        typedArray.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The new ratio is not measured at once; it takes effect on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.orientation == 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (this.ratio != 0.0f) {
                // Example: a height of 300 with ratio 1.5 gives an exact width of 450. The cast
                // truncates any fraction.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * this.ratio), MeasureSpec.EXACTLY);
            }
        } else if (this.orientation == 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (this.ratio != 0.0f) {
                // Example: a width of 300 with ratio 1.5 gives an exact height of 200.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / this.ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
