/*
 * Single-method sink that receives one response of type T.
 */
package com.vivo.httpdns.core;

public interface ResponseHandler<T> {

    void onResponse(T response);
}
