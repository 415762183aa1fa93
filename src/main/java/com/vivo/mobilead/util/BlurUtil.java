/*
 * Produces blurred copies of ad pictures off the main thread. blur starts a thread that runs
 * blurNow and reports through a listener, and the int overload adapts that listener to the simpler
 * callback. blurNow shrinks the bitmap and copies it into a mutable ARGB_8888 bitmap. It then runs
 * a horizontal box pass and a vertical one over the pixel array. Shrinking first cuts the work and
 * widens the visible blur.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/**
 * Blurs ad pictures for backgrounds: a box blur on a background thread.
 */
public class BlurUtil {

    /**
     * Each size is clamped to at least 1 because createScaledBitmap rejects zero or negative
     * dimensions.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /** Blurs a copy shrunk by scaleFactor with the radius (px); the listener hears on the worker thread. */
    public static void blur(final Bitmap bitmap, final float scaleFactor, final int radius, final BlurListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception from scaling or copying goes to blurFail. Both callbacks run on
                // the "ad-blur" thread, so a caller that touches views must post back to the main
                // thread.
                try {
                    listener.blurSuccess(blurNow(bitmap, scaleFactor, radius));
                } catch (Exception e) {
                    listener.blurFail(e);
                }
            }
        }, "ad-blur").start();
    }

    public static void blur(Bitmap bitmap, int scaleFactor, int radius, final BlurCallback callback) {
        blur(bitmap, scaleFactor, radius, new BlurListener() {
            @Override
            public void blurSuccess(Bitmap result) {
                callback.onBlurred(result);
            }

            @Override
            public void blurFail(Exception exception) {
                callback.onError();
            }
        });
    }

    static Bitmap blurNow(Bitmap bitmap, float scaleFactor, int radius) {
        // For example, width 1080 with scaleFactor 4 gives 270. A factor larger than the picture
        // would round to 0, so the result is clamped to 1.
        int w = Math.max(1, Math.round(bitmap.getWidth() / scaleFactor));
        int h = Math.max(1, Math.round(bitmap.getHeight() / scaleFactor));
        Bitmap out = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows first, then columns. Away from the edges, the two passes together average each
        // pixel over a (2 * radius + 1) square.
        boxPass(pixels, w, h, radius, true);
        boxPass(pixels, w, h, radius, false);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One box blur pass along rows (horizontal) or columns, each channel averaged over 2 * radius + 1 pixels. */
    private static void boxPass(int[] pixels, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near an edge the window is clipped to the line, and n counts only the pixels
                // actually summed. For example, i = 0 with radius 2 sums k = 0..2, so n = 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public interface BlurListener {
        void blurSuccess(Bitmap bitmap);

        void blurFail(Exception exception);
    }

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onError();
    }
}
