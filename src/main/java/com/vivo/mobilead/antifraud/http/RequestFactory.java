/*
 * Immutable holder of the app ID, endpoint URL and client key that HttpRequest reads on each POST.
 * The fields are package-private, and create is the only way to build one.
 */
package com.vivo.mobilead.antifraud.http;

/**
 * 反作弊上报请求的目标: 服务地址, 媒体ID和客户端密钥
 */
public class RequestFactory {
    final String appId;
    final String url;
    final String clientKey;

    private RequestFactory(String appId, String url, String clientKey) {
        this.appId = appId;
        this.url = url;
        this.clientKey = clientKey;
    }

    public static RequestFactory create(String appId, String url, String clientKey) {
        return new RequestFactory(appId, url, clientKey);
    }
}
