package com.vivo.mobilead.unified.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;

/**
 * Puts the loaded picture of an ad into the ad's image view.
 */
public class ImageViewCallback extends ImageLoadCallback {
    private final ImageView imageView;

    public ImageViewCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
