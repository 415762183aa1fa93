package com.vivo.mobilead.util.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Hears the outcome of an image load: a bitmap, or the file (and bytes) of an image that is not decoded, such as
 * a GIF, or an error. Every call has an empty default.
 */
public abstract class ImageLoadCallback {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    public void onFileLoaded(String url, byte[] data, File file) {
    }

    public void onError(VivoAdError error) {
    }
}
