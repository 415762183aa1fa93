/*
 * Singleton holding two server-set limits in volatile fields. Both start at -1, and update
 * replaces them together.
 */
package com.vivo.mobilead.antifraud.report.limit;

/**
 * 服务端限定的上报频率和日志条数
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private volatile int rateLimit = -1;
    private volatile int logLimit = -1;

    public static ReportManager getInstance() {
        return instance;
    }

    public void update(int rateLimit, int logLimit) {
        this.rateLimit = rateLimit;
        this.logLimit = logLimit;
    }
}
