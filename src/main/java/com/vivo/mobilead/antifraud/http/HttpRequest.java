/*
 * Posts a byte body, optionally gzip-compressed, to the URL held by the RequestFactory and reports
 * the outcome to a ResponseCallback. send records the body, gzip flag, tag and this request in the
 * callback's state, then post makes the connection. On failure, the default onFailure calls post
 * again on the same thread until the attempt count runs out. setRequestFactory has to come before
 * send; otherwise every attempt fails and goes to onFailure.
 */
package com.vivo.mobilead.antifraud.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * 反作弊上报: 把请求体POST到服务端, 结果交给回调; 失败时回调决定是否重发
 */
public class HttpRequest {
    private RequestFactory factory;

    /** 一次请求的状态, 回调里可见 */
    public static class RequestState {
        public volatile boolean cancelled;
        public int retryCount;
        public int maxRetry;
        public byte[] body;
        public String tag;
        boolean gzip;
        HttpRequest request;
    }

    public abstract static class ResponseCallback<T> {
        public final RequestState state = new RequestState();

        /**
         * maxRetry is the total number of attempts. Example: with 3, failures at retryCount 0 and
         * 1 resend, and the third failure returns true.
         */
        public ResponseCallback(boolean cancelable, int maxRetry) {
            state.maxRetry = maxRetry;
        }

        public abstract void onResponse(String response);

        /** 还能重试时重发并返回 false; 不再重试时返回 true */
        public boolean onFailure(String response, int code) {
            // request stays null until send runs, so a callback whose request is never sent
            // through send does not resend.
            if (!state.cancelled && state.retryCount + 1 < state.maxRetry
                    && state.request != null) {
                state.retryCount++;
                // The resend runs inside this call, so each retry adds a stack level and finishes
                // before onFailure returns.
                state.request.post(state.body, state.gzip, this);
                return false;
            }
            return true;
        }
    }

    public HttpRequest setRequestFactory(RequestFactory factory) {
        this.factory = factory;
        return this;
    }

    /**
     * The tag is stored as its string form and a null tag stays null. Setting state.request here
     * is what enables resends.
     */
    public void send(byte[] body, boolean gzip, Object tag, ResponseCallback<?> callback) {
        callback.state.body = body;
        callback.state.gzip = gzip;
        callback.state.tag = tag == null ? null : String.valueOf(tag);
        callback.state.request = this;
        post(body, gzip, callback);
    }

    private void post(byte[] body, boolean gzip, ResponseCallback<?> callback) {
        HttpURLConnection connection = null;
        boolean responded = false;
        try {
            // Each attempt opens a new connection with 10-second connect and read timeouts.
            connection = (HttpURLConnection) new URL(factory.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // String.valueOf writes the text "null" for a missing app ID or key instead of leaving
            // the header out.
            connection.setRequestProperty("X-App-Id", String.valueOf(factory.appId));
            connection.setRequestProperty("X-Client-Key", String.valueOf(factory.clientKey));
            byte[] payload = body;
            // The body is compressed fully into memory first; closing the gzip stream writes its
            // trailer before the bytes are taken.
            if (gzip) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
                    out.write(body);
                }
                payload = bytes.toByteArray();
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload);
            }
            int code = connection.getResponseCode();
            // Codes 400 and above read the error stream; a null stream gives empty text.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only 200 counts as success. Other 2xx and all 3xx codes go to onFailure with their
            // body.
            if (code == HttpURLConnection.HTTP_OK) {
                responded = true;
                callback.onResponse(text);
            } else {
                callback.onFailure(text, code);
            }
        } catch (Exception e) {
            // responded stops an exception thrown by onResponse from being reported as a failure;
            // such an exception is swallowed.
            if (!responded) {
                callback.onFailure(String.valueOf(e), 0);
            }
        } finally {
            if (connection != null) {
                // Each attempt disconnects its own connection, including attempts made by nested
                // retries.
                connection.disconnect();
            }
        }
    }
}
