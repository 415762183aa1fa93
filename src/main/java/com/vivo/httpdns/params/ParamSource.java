/*
 * Supplies the identifiers, SDK version and parameter maps that requests send. buildParams derives
 * one request's parameters, and putParam adds one entry to a given map.
 */
package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

/**
 * 请求参数来源
 */
public interface ParamSource {

    String getDeviceId();

    Map<String, String> getCommonParams();

    String getUuid();

    String getAppId();

    Map<String, String> getBaseParams();

    String getSdkVersion();

    Map<String, String> buildParams(HttpRequest httpRequest);

    void putParam(Map<String, String> map, String key, String value);
}
