/*
 * Static entry point that creates one shared DnsDispatcher on the first init call and forwards
 * synchronous lookups to it.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.core.DnsDispatcher;

/**
 * HttpDns 对外入口（静态）
 */
public class HttpDnsSDKService {

    private static volatile DnsDispatcher dispatcher;

    /**
     * Synchronized so two concurrent first calls build only one dispatcher; every call, first or
     * not, still runs dispatcher.init with the given options.
     */
    public static synchronized boolean init(Context context, ConfigOptions options) {
        if (dispatcher == null) {
            dispatcher = new DnsDispatcher();
        }
        return dispatcher.init(context, options);
    }

    /**
     * 同步解析域名，未初始化时返回空数组
     */
    public static String[] getIpsByHostSync(String appId, String host) {
        // Reads the volatile field once into a local, so the null check and the lookup use the
        // same dispatcher even while init runs on another thread.
        DnsDispatcher current = dispatcher;
        if (current == null) {
            return new String[0];
        }
        return current.lookupIps(appId, host);
    }
}
