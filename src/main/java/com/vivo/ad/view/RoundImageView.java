/*
 * An ImageView that, once given eight corner radii, clips its drawing to a rounded rectangle of
 * its current size. Without them it draws as a plain ImageView.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners; the base of the ad's image widgets.
 */
public class RoundImageView extends ImageView {
    private float[] radii;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radius) {
        // Uses the same value for x and y at every corner, so 8 gives an array of eight 8s.
        setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /** Eight radii, two for each corner, as {@link Path#addRoundRect(RectF, float[], Path.Direction)} takes them. */
    public void setCornerRadii(float[] radii) {
        this.radii = radii;
        // Triggers a redraw so the new corners appear without waiting for another change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null array or one of the wrong length, such as four values, skips clipping entirely.
        if (radii != null && radii.length == 8) {
            clipPath.reset();
            // The bounds follow the current size at each draw, so a resized view stays rounded.
            // The path and rectangle are reused to avoid allocating while drawing.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            // save and restore limit the clip to this view's own image drawing.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
