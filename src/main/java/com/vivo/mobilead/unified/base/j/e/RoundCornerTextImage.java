package com.vivo.mobilead.unified.base.j.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

public class RoundCornerTextImage extends FrameLayout implements IView {
    private int borderBottomLeftRadius;
    private int borderBottomRightRadius;
    private int borderTopLeftRadius;
    private int borderTopRightRadius;
    private Path clipPath;
    private RectF clipRect;
    private NativeImageImp imageView;
    private TextView textView;

    @Override
    public void comLayout(int i, int i2, int i3, int i4) {
        layout(i, i2, i3, i4);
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
    public void measureComponent(int i, int i2) {
        measure(i, i2);
    }

    @Override
    public void onComLayout(boolean z, int i, int i2, int i3, int i4) {
        onLayout(z, i, i2, i3, i4);
    }

    @Override
    public void onComMeasure(int i, int i2) {
        onMeasure(i, i2);
    }

    public void setGravity(int i) {
        this.textView.setGravity(i);
    }

    public void setLines(int i) {
        this.textView.setLines(i);
    }

    public void setMaxEms(int i) {
        this.textView.setMaxEms(i);
    }

    public void setMaxHeight(int i) {
        this.textView.setMaxHeight(i);
    }

    public void setMaxLines(int i) {
        this.textView.setLines(i);
    }

    public void setMaxWidth(int i) {
        this.textView.setMaxWidth(i);
    }

    public void setPaintFlags(int i) {
        this.textView.setPaintFlags(i);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.imageView.setScaleType(scaleType);
    }

    public void setTextColor(int i) {
        this.textView.setTextColor(i);
    }

    public void setTvBg(int i) {
        this.textView.setBackgroundColor(i);
    }

    public void setTypefaceStyle(Typeface typeface, int i) {
        this.textView.setTypeface(typeface, i);
    }

    public void setLineSpacing(float f, float f2) {
        this.textView.setLineSpacing(f, f2);
    }

    public void setBorderBottomLeftRadius(int i) {
        this.borderBottomLeftRadius = i;
    }

    public void setBorderBottomRightRadius(int i) {
        this.borderBottomRightRadius = i;
    }

    public void setBorderTopLeftRadius(int i) {
        this.borderTopLeftRadius = i;
    }

    public void setBorderTopRightRadius(int i) {
        this.borderTopRightRadius = i;
    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        this.textView.setEllipsize(truncateAt);
    }

    public void setPicBg(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    public void setText(CharSequence charSequence) {
        this.textView.setText(charSequence);
    }

    public void setTextSize(int i, float f) {
        this.textView.setTextSize(i, f);
    }

    public RoundCornerTextImage(Context context) {
        super(context);
        this.borderTopLeftRadius = 0;
        this.borderTopRightRadius = 0;
        this.borderBottomLeftRadius = 0;
        this.borderBottomRightRadius = 0;
        this.clipPath = new Path();
        this.clipRect = new RectF();
        NativeImageImp nativeImageImp = new NativeImageImp(context);
        this.imageView = nativeImageImp;
        addView(nativeImageImp, new FrameLayout.LayoutParams(-1, -1, 17));
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView textView2 = new TextView(context);
        this.textView = textView2;
        textView2.setBackgroundColor(0);
        addView(this.textView, new FrameLayout.LayoutParams(-1, -1, 17));
        setWillNotDraw(false);
    }

    public void decodeSrc(byte[] bArr, File file) {
        this.imageView.decode2Src(bArr, file);
    }

    // Clips the content to a rounded rectangle when any corner radius is set
    @Override
    public void draw(Canvas canvas) {
        try {
            if (this.borderTopLeftRadius == 0 && this.borderTopRightRadius == 0 && this.borderBottomLeftRadius == 0 && this.borderBottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }
            this.clipRect.set(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight());
            this.clipPath.reset();
            this.clipPath.addRoundRect(this.clipRect, new float[]{(float) this.borderTopLeftRadius, (float) this.borderTopLeftRadius, (float) this.borderTopRightRadius, (float) this.borderTopRightRadius, (float) this.borderBottomRightRadius, (float) this.borderBottomRightRadius, (float) this.borderBottomLeftRadius, (float) this.borderBottomLeftRadius}, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(this.clipPath);
            super.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            VOpenLog.w(HexDecryptUtils.decrypt(new byte[]{}, 124), e.getMessage() + "");
        }
    }
}
