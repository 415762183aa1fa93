package app.http.client;

/**
 * 上报结果：HTTP 状态码与服务器的应答文本（调用方以 getUrl 读取应答）
 */
public class HttpResult {
    private final int statusCode;
    private final String url;

    public HttpResult(int statusCode, String url) {
        this.statusCode = statusCode;
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }
}
