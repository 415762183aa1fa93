/*
 * Listener with two outcomes: a typed result on success, or an error code and message on failure.
 */
package com.vivo.httpdns.callback;

public interface ResultListener<T> {

    void succeed(T result);

    void failed(int code, String msg);
}
