/*
 * Checked exception for failed requests, built from a message or by wrapping the cause.
 */
package com.vivo.httpdns.http;

/**
 * 请求未能完成（连接、读写失败）
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
