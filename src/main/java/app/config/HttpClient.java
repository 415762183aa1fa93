/*
 * Sends a synchronous POST of raw bytes through the shared client in HttpHelper and returns the
 * OkHttp Response unchanged. The Content-Encoding header claims gzip, but nothing here compresses,
 * so the body must already be gzip data such as ConfigStore.compress output.
 */
package app.config;

import app.http.client.HttpHelper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 POST 二进制报文（压缩后的上报数据）
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();
    private static final MediaType BINARY = MediaType.parse("application/octet-stream");

    public static HttpClient getInstance() {
        return instance;
    }

    public Response post(String url, byte[] body) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .header("Content-Encoding", "gzip")
                .post(RequestBody.create(BINARY, body))
                .build();
        // execute() blocks the calling thread until the response arrives and reports network
        // failures as IOException; the caller owns the returned Response and must close it.
        return HttpHelper.client.newCall(request).execute();
    }
}
