/*
 * Loads images from the app's assets by path. getBitmap is the single reader, and the other Bitmap
 * and Drawable methods all route through it. Any failure, such as a missing or undecodable file,
 * gives null.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Reads the SDK's images from the app's assets by name; null when there is no such asset.
 */
public class DrawableUtils {

    public static Bitmap getBitmap(Context context, String name) {
        // Try-with-resources closes the asset stream even when decoding throws.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, String name) {
        return getBitmap(context, name);
    }

    public static Drawable fromAsset(Context context, String name) {
        return getDrawable(context, name);
    }

    public static Drawable loadDrawable(Context context, String name) {
        return getDrawable(context, name);
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        // Passing the context's resources gives the drawable the screen's density.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
