/*
 * Holds the initialisation options, copied from a Builder at build(), so changes made to the
 * Builder afterwards do not alter options already built.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.model.ReflectiveCollector;

/**
 * 初始化选项
 */
public class ConfigOptions {

    private final String appId;
    private final BaseCollector collector;
    private final int sensitiveFlag;
    private final String server;

    private ConfigOptions(Builder builder) {
        this.appId = builder.appId;
        this.collector = builder.collector;
        this.sensitiveFlag = builder.sensitiveFlag;
        this.server = builder.server;
    }

    public String getAppId() {
        return appId;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    /**
     * 网络名称是否带上明细（如 WiFi 名称），敏感标记为 0 时不带
     */
    public boolean withNetworkDetail() {
        // Any non-zero flag, such as 1 or -1, turns the detail on; the default of 0 leaves it off.
        return sensitiveFlag != 0;
    }

    /**
     * 配置与解析服务器地址（host:port），默认取系统属性 httpdns.server
     */
    public String getServer() {
        return server;
    }

    public static class Builder {
        private String appId;
        /**
         * The Builder has no setter for the collector, so every built option carries the
         * ReflectiveCollector created with its Builder.
         */
        private BaseCollector collector = new ReflectiveCollector();
        private int sensitiveFlag;
        /**
         * The system property is read once, when the Builder is created; setServer replaces that
         * value.
         */
        private String server = System.getProperty("httpdns.server", "");

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public Builder setServer(String server) {
            this.server = server;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
