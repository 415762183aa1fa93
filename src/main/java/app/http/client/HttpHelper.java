/*
 * Blocking GET helper built on one shared OkHttpClient. execute waits for the response, so get
 * must not run on the Android main thread; the status code and body text come back in a Result.
 */
package app.http.client;

import app.util.AppLogger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步 HTTP GET；请求失败时结果的 body 为空串。
 */
public class HttpHelper {
    /**
     * Shared by all HttpHelper instances, so they reuse one client and its connection pool.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public Result get(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // string() reads the whole body into memory, and a null body becomes an empty string.
            return new Result(response.code(), response.body() == null ? "" : response.body().string());
        } catch (Exception e) {
            AppLogger.logDebug("HttpHelper", "GET " + url + ": " + e);
            // -1 is never an HTTP status, so callers can tell a failed request apart from a server
            // error.
            return new Result(-1, "");
        }
    }

    /**
     * Immutable pair of status code and body text.
     */
    public static class Result {
        public final int code;
        public final String body;

        public Result(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
