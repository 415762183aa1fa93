/*
 * Receives a resolution's outcome: an IP list, or an error code and message.
 */
package com.vivo.httpdns;

/**
 * 解析结果回调（IP 列表）
 */
public interface Callback {

    void succeed(String[] ips);

    void failed(int code, String msg);
}
