/*
 * Immutable pair of server settings, a retry limit and a disabled flag, fixed at construction.
 */
package com.vivo.mobilead.antifraud.report;

/**
 * 服务端下发的上报配置: 非WiFi时的重试次数, 是否停用
 */
public class ServerConfig {
    private final int retryLimit;
    private final boolean disabled;

    public ServerConfig(int retryLimit, boolean disabled) {
        this.retryLimit = retryLimit;
        this.disabled = disabled;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
