/*
 * A FrameLayout that stacks a stretched NativeImageImp under a transparent TextView, both filling
 * the frame, and can clip the whole view to a rectangle with four separate corner radii. The IView
 * methods pass the virtual-view framework's measure and layout calls straight to the View ones,
 * and the setters forward styling to the text or image child. Radii are stored on the frame and
 * read only inside draw, which clips before the children are drawn.
 */
package com.vivo.mobilead.unified.base.j.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

public class RoundCornerTextImage extends FrameLayout implements IView {
    /**
     * Corner radii in canvas pixels, each used for both axes of its corner; all four at zero means
     * no clipping.
     */
    private int borderBottomLeftRadius;
    private int borderBottomRightRadius;
    private int borderTopLeftRadius;
    private int borderTopRightRadius;
    /**
     * Reused on every clipped draw, so no path or rect is allocated per frame.
     */
    private Path clipPath;
    private RectF clipRect;
    private NativeImageImp imageView;
    private TextView textView;

    /**
     * Lets the virtual-view framework lay out this native view through IView by calling the
     * standard View layout.
     */
    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setGravity(int gravity) {
        this.textView.setGravity(gravity);
    }

    public void setLines(int lines) {
        this.textView.setLines(lines);
    }

    public void setMaxEms(int maxEms) {
        this.textView.setMaxEms(maxEms);
    }

    public void setMaxHeight(int maxHeight) {
        this.textView.setMaxHeight(maxHeight);
    }

    public void setMaxLines(int maxLines) {
        this.textView.setMaxLines(maxLines);
    }

    public void setMaxWidth(int maxWidth) {
        this.textView.setMaxWidth(maxWidth);
    }

    public void setPaintFlags(int flags) {
        this.textView.setPaintFlags(flags);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.imageView.setScaleType(scaleType);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    public void setTvBg(int color) {
        this.textView.setBackgroundColor(color);
    }

    public void setTypefaceStyle(Typeface typeface, int style) {
        this.textView.setTypeface(typeface, style);
    }

    public void setLineSpacing(float add, float mult) {
        this.textView.setLineSpacing(add, mult);
    }

    /**
     * Only stores the value; it shows on the next draw pass, since nothing here calls invalidate.
     */
    public void setBorderBottomLeftRadius(int radius) {
        this.borderBottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        this.borderBottomRightRadius = radius;
    }

    public void setBorderTopLeftRadius(int radius) {
        this.borderTopLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        this.borderTopRightRadius = radius;
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        this.textView.setEllipsize(where);
    }

    /**
     * Sets the image behind the text; with FIT_XY from the constructor the bitmap is stretched to
     * the frame unless setScaleType changes it.
     */
    public void setPicBg(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    public void setText(CharSequence text) {
        this.textView.setText(text);
    }

    public void setTextSize(int unit, float size) {
        this.textView.setTextSize(unit, size);
    }

    /**
     * Radii start at zero, so nothing is clipped until a radius setter is called. The image is
     * added before the text so it is drawn underneath, and the text background is transparent so
     * the image shows through. setWillNotDraw(false) makes the framework call draw on this
     * ViewGroup instead of only dispatching to the children, and the clipping depends on that.
     */
    public RoundCornerTextImage(Context context) {
        super(context);
        this.borderTopLeftRadius = 0;
        this.borderTopRightRadius = 0;
        this.borderBottomLeftRadius = 0;
        this.borderBottomRightRadius = 0;
        this.clipPath = new Path();
        this.clipRect = new RectF();
        this.imageView = new NativeImageImp(context);
        addView(this.imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.textView = new TextView(context);
        this.textView.setBackgroundColor(Color.TRANSPARENT);
        addView(this.textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setWillNotDraw(false);
    }

    /**
     * Hands raw image bytes and a file to the image child's decode2Src.
     */
    public void decodeSrc(byte[] data, File file) {
        this.imageView.decode2Src(data, file);
    }

    // Clips the content to a rounded rectangle when any corner radius is set
    @Override
    public void draw(Canvas canvas) {
        try {
            if (this.borderTopLeftRadius == 0 && this.borderTopRightRadius == 0 && this.borderBottomLeftRadius == 0 && this.borderBottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }
            // The clip follows the measured size rather than the current bounds.
            this.clipRect.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
            this.clipPath.reset();
            // addRoundRect takes an x and a y radius per corner in the order top-left, top-right,
            // bottom-right, bottom-left, so each stored radius appears twice to give circular
            // corners.
            this.clipPath.addRoundRect(this.clipRect, new float[]{this.borderTopLeftRadius, this.borderTopLeftRadius, this.borderTopRightRadius, this.borderTopRightRadius, this.borderBottomRightRadius, this.borderBottomRightRadius, this.borderBottomLeftRadius, this.borderBottomLeftRadius}, Path.Direction.CCW);
            // save and restore limit the clip to this view's drawing, so later drawing by the
            // parent on the same canvas is not clipped.
            canvas.save();
            canvas.clipPath(this.clipPath);
            super.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            // A failure is logged as a warning and this call draws nothing more; appending an
            // empty string turns a null message into the text null.
            VOpenLog.w(HexDecryptUtils.decrypt(new byte[]{}, 124), e.getMessage() + "");
        }
    }
}
