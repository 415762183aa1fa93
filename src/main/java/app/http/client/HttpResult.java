/*
 * Immutable pair of a status code and response text; a status of -1 means no response was
 * received.
 */
package app.http.client;

/**
 * 上报结果：HTTP 状态码与服务器的应答文本（调用方以 getBody 读取应答）
 */
public class HttpResult {
    private final int statusCode;
    private final String body;

    public HttpResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
