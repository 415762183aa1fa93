/*
 * Adapts the string-array callback to a typed result: the inherited succeed(String[]) is handed to
 * DnsCallbackHelper together with this callback.
 */
package com.vivo.httpdns;

import app.dns.DnsCallbackHelper;

/**
 * 解析结果回调（结果对象）
 */
public interface DnsCallback<T> extends Callback {

    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
        DnsCallbackHelper.succeed(this, ips);
    }
}
