/*
 * Immutable configuration built through ConfigBuilder. Every flag starts false, and build copies
 * the builder's current values.
 */
package app.lifecycle.bootstrap;

/**
 * 初始化配置：日志与崩溃上报开关
 */
public class ReportConfig {
    private final boolean logging;
    private final boolean crashReporting;
    private final boolean retry;

    private ReportConfig(ConfigBuilder builder) {
        this.logging = builder.logging;
        this.crashReporting = builder.crashReporting;
        this.retry = builder.retry;
    }

    public boolean isLogging() {
        return logging;
    }

    public boolean isCrashReporting() {
        return crashReporting;
    }

    public static class ConfigBuilder {
        private boolean logging = false;
        private boolean crashReporting = false;
        private boolean retry = false;

        // 默认配置：打开崩溃上报与重试
        public ConfigBuilder enableDefaults() {
            crashReporting = true;
            // A later call to disableRetry turns retry back off. Logging is left alone, so
            // setLogging(true) is still needed to enable it.
            retry = true;
            return this;
        }

        public ConfigBuilder setLogging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public ConfigBuilder disableRetry() {
            retry = false;
            return this;
        }

        /**
         * The builder can be reused, and later changes to it do not affect configs already built.
         */
        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
