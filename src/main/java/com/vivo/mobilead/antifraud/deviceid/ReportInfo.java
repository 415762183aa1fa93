/*
 * Plain data holder for one anti-fraud report: public string fields plus a random key. The fields
 * can be set directly or through the setters, and they match the keys BytesEncoder.toJson writes.
 */
package com.vivo.mobilead.antifraud.deviceid;

import java.util.UUID;

/**
 * 一条反作弊上报的内容
 */
public class ReportInfo {
    /**
     * Each instance gets its own random UUID when it is created. There is no setter, so the key
     * stays fixed for the object's life.
     */
    private final String reportKey = UUID.randomUUID().toString();
    /**
     * The fields are public, so the setters are only one way to write them; any field left unset
     * stays null.
     */
    public String reportType;
    public String sdkVersion;
    public String moduleName;
    public String osVersion;
    public String model;
    public String channel;
    public String appId;
    public String computedValue;
    public String fileValue;
    public String anyValue;
    public String stackTrace;

    public String getReportKey() {
        return reportKey;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setComputedValue(String computedValue) {
        this.computedValue = computedValue;
    }

    public void setFileValue(String fileValue) {
        this.fileValue = fileValue;
    }

    public void setAnyValue(String anyValue) {
        this.anyValue = anyValue;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
