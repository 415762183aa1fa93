/*
 * Singleton keeping the server configuration in a volatile field so any thread sees the newest
 * value. getServerConfig returns null until one is stored.
 */
package com.vivo.mobilead.antifraud.report;

/**
 * 反作弊SDK的服务端配置; 未收到配置时为 null
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private volatile ServerConfig serverConfig;

    public static ConfigManager getInstance() {
        return instance;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }
}
