/*
 * Holds the body stream and header map of a network response in final fields that callers read
 * directly, as UrlRequest does.
 */
package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/**
 * 网络响应: 响应体和响应头
 */
public class HttpResponse {
    public final InputStream content;
    public final Map<String, String> headers;

    public HttpResponse(InputStream content, Map<String, String> headers) {
        this.content = content;
        this.headers = headers;
    }
}
