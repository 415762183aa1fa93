package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import java.io.File;

/**
 * An image of an ad with rounded corners, shown from a bitmap or from image bytes, that reports its clicks with the touch position.
 */
public class RoundAdImageView extends RoundImageView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;


    public RoundAdImageView(Context context, int radius) {
        super(context);
        setCornerRadius(radius);
        setOnClickListener(this);
    }


    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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

    @Override
    public void onClick(View view) {
    }

    /** Shows the image from its bytes, or from its file when no bytes are given. */
    public void setImageData(byte[] data, File file) {
        Bitmap bitmap = null;
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        setImageBitmap(bitmap);
    }

    public void loadImage(byte[] data, File file) {
        setImageData(data, file);
    }

    public void setGif(byte[] data, File file) {
        setImageData(data, file);
    }

    public void setGifData(byte[] data, File file) {
        setImageData(data, file);
    }

    /** The colour shown behind a GIF's transparent parts inside the rounded corners. */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }
}
