/*
 * Stand-in for Glide (an image library shipped as an AAR, not served as a jar): only
 * with(context).asBitmap().load(url).submit(), which fetches the url with OkHttp on a background
 * thread and decodes the bytes with BitmapFactory (null when they are no image). No caching.
 * with(context).load(resId).into(imageView) shows a drawable resource (a GIF's first frame only).
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Glide {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static class RequestManager {
        public RequestBuilder asBitmap() {
            return new RequestBuilder();
        }

        public ResourceRequest load(int resId) {
            return new ResourceRequest(resId);
        }
    }

    public static class ResourceRequest {
        private final int resId;

        ResourceRequest(int resId) {
            this.resId = resId;
        }

        public void into(ImageView view) {
            view.setImageResource(resId);
        }
    }

    public static class RequestBuilder {
        private String url;

        public RequestBuilder load(String url) {
            this.url = url;
            return this;
        }

        public Future<Bitmap> submit() {
            return executor.submit(() -> {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    byte[] data = response.body().bytes();
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            });
        }
    }
}
