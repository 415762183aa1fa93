package com.vivo.httpdns;

/**
 * HttpDns 对外入口（静态）
 */
public class HttpDnsSDKService {

    /**
     * 同步解析域名，未初始化时返回空数组
     */
    public static String[] getIpsByHostSync(String appId, String host) {
        return new String[0];
    }
}
