/*
 * Eagerly created singleton whose postBytes sends a raw byte body through the shared HttpClient.
 * Both success and failure come back as an HttpResult.
 */
package app.http.client;

import app.config.ConfigStore;
import app.config.HttpClient;
import app.util.AppLogger;

import okhttp3.Response;

/**
 * 把压缩后的上报报文发到上报服务器（地址见 ConfigStore.getReportUrl），报文带应用 id；请求失败时状态码为 -1
 */
public class HttpClientManager {
    private static final HttpClientManager instance = new HttpClientManager();

    public static HttpClientManager getInstance() {
        return instance;
    }

    public HttpResult postBytes(String appId, byte[] body) {
        // appId is appended as-is, and the base URL is read on every call, so a changed
        // configuration takes effect on the next post.
        String url = ConfigStore.getInstance().getReportUrl() + "?appId=" + appId;
        // try-with-resources closes the response and releases its connection on both the success
        // and failure paths.
        try (Response response = HttpClient.getInstance().post(url, body)) {
            return new HttpResult(response.code(), response.body() == null ? "" : response.body().string());
        } catch (Exception e) {
            AppLogger.logDebug("HttpClientManager", "POST " + url + ": " + e);
            // Any exception, including one thrown while reading the body, becomes status -1 with
            // an empty body, so callers never receive null.
            return new HttpResult(-1, "");
        }
    }
}
