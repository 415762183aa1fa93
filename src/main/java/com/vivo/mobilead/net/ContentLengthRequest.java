/*
 * Finds the length of an HTTP response body and hands the body to the cache index keyed by the
 * request url. execute first takes the stream's available() count, then lets a header value
 * replace it when one can be read, then passes the stream to CacheManager. All of execute runs
 * under one class-wide lock, so only one response is processed at a time across every instance.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.file.CacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ContentLengthRequest extends BaseRequest<ContentLengthRequest.ContentInfo> {
    /**
     * Shared by all instances; a zero-length array used here only as the monitor for execute.
     */
    private static byte[] LOCK = new byte[0];
    private String url;

    public ContentLengthRequest(String url, ResponseListener listener) {
        super(1, url, listener);
        this.url = url;
    }

    @Override
    public ContentLengthRequest.ContentInfo execute(HttpResponse response) {
        synchronized (LOCK) {
            ContentLengthRequest.ContentInfo info = new ContentLengthRequest.ContentInfo();

            try {
                if (response != null) {
                    InputStream content = response.content;
                    if (content != null) {
                        // available() counts only bytes readable without blocking, so this can be
                        // less than the body size; an IOException leaves contentLength at 0.
                        info.contentLength = content.available();
                    }
                }
            } catch (IOException e) {
            }

            // The length header, when sent, is the length; the stream counts only what it has buffered
            try {
                if (response != null) {
                    Map<String, String> headers = response.headers;
                    if (headers != null && headers.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 94))) {
                        String lengthStr = response.headers.get(Base64DecryptUtils.decrypt(new byte[]{}, 26));
                        if (!TextUtils.isEmpty(lengthStr)) {
                            // A non-numeric value throws NumberFormatException, caught below, so
                            // the available() count stays in place.
                            info.contentLength = Long.parseLong(lengthStr);
                        }
                    }
                }
            } catch (Exception e) {
            }

            if (response != null && response.content != null) {
                // Runs after both reads; available() reads nothing, so the stream passed to the
                // cache is still at its start.
                CacheManager.getInstance().saveToFileIndex(this.url, response.content);
            }

            return info;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map.
        return null;
    }

    public static class ContentInfo {
        /**
         * Stays 0 when neither the stream nor the header gave a length.
         */
        public long contentLength;
    }
}
