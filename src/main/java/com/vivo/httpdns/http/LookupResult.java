/*
 * Outcome of one HTTP call: a status code copied into three fields, the body, and any exception.
 */
package com.vivo.httpdns.http;

/**
 * 一次 http 请求的结果
 */
public class LookupResult {

    public final int code;
    public final int statusCode;
    public final int retCode;
    public final String body;
    public final Throwable exception;

    public LookupResult(int code, String body, Throwable exception) {
        this.code = code;
        this.statusCode = code;
        this.retCode = code;
        this.body = body;
        this.exception = exception;
    }

    /**
     * Success needs no exception and a code from 200 to 299. A 404 with no exception is neither
     * success nor error.
     */
    public boolean isSuccess() {
        return exception == null && code >= 200 && code < 300;
    }

    public boolean isError() {
        return exception != null;
    }

    /**
     * 服务端暂时不可用（5xx），换下一个方式重试
     */
    public boolean needRetry() {
        return exception == null && retCode >= 500;
    }
}
