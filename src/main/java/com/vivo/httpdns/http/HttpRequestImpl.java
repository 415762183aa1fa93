/*
 * Configuration request to the /config path of the given servers, reported as request type 1,
 * whose parameters are only the common parameters from the parameter source.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.params.ParamSource;

import java.util.Map;

/**
 * 配置同步请求，失败时可切换到下一个服务器
 */
public class HttpRequestImpl extends HttpRequest {

    public HttpRequestImpl(String appId, String[] servers, ParamSource paramSource) {
        super(appId, "/config", servers, paramSource);
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public Map<String, String> buildParams() {
        return paramSource.getCommonParams();
    }
}
