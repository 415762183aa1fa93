/*
 * Receives the result of a network request as an untyped Object.
 */
package com.vivo.mobilead.net;

/**
 * 网络请求结果回调
 */
public interface ResponseListener {
    void onResponse(Object response);
}
