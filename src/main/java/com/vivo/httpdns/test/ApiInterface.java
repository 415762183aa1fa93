/*
 * Debug hooks that receive the current config. The deprecated default method passes this instance
 * and the config to ApiInterfaceHelper.
 */
package com.vivo.httpdns.test;

import app.dns.api.ApiInterfaceHelper;

import com.vivo.httpdns.config.Config;

/**
 * 调试接口：每次解析前以当前配置回调
 */
public interface ApiInterface {

    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);

    @Deprecated
    default void doRequstIpsByHostAsyc(Config config) {
        ApiInterfaceHelper.doRequstIpsByHostAsyc(this, config);
    }
}
