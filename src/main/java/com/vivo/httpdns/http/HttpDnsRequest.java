/*
 * Lookup request sent to path "/dns", with type 0. It adds extra params on top of the base
 * parameter set, an HTTP-allowed switch, a list of specified IPs, and a retry budget of one.
 * Moving to another server is done by reconnect(), which advances the shared server index in
 * HttpRequest.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.params.ParamSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 域名解析请求
 */
public class HttpDnsRequest extends HttpRequest {

    /**
     * With a limit of 1, canRetry is true before the first retry() and false after it.
     */
    private static final int MAX_RETRY = 1;

    private final Map<String, String> extraParams = new HashMap<>();
    private boolean allowHttp;
    private int retryCount;

    public HttpDnsRequest(String host, String[] servers, ParamSource paramSource) {
        super(host, "/dns", servers, paramSource);
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public Map<String, String> buildParams() {
        // The extra params are passed to putParam after the base set is built, in the HashMap's
        // iteration order.
        Map<String, String> params = paramSource.buildParams(this);
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            paramSource.putParam(params, entry.getKey(), entry.getValue());
        }
        return params;
    }

    public void setSpecifyIps(boolean specifyIps) {
        this.specifyIps = specifyIps;
    }

    public void setSpecifiedIps(String[] specifiedIps) {
        this.specifiedIps = specifiedIps;
    }

    public void setAllowHttp(boolean allowHttp) {
        this.allowHttp = allowHttp;
    }

    @Override
    public boolean isAllowHttp() {
        return allowHttp;
    }

    public void addParam(String key, String value) {
        extraParams.put(key, value);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean canRetry() {
        return retryCount < MAX_RETRY;
    }

    public void retry() {
        // setRetrying also clears the per-method retry flags, so each lookup method can be tried
        // once more in the retry round.
        retryCount++;
        setRetrying();
    }

    /**
     * 换下一个解析服务器
     */
    public boolean reconnect() {
        // Returns false at the last server and leaves the index there, so getServer keeps
        // returning that server.
        return hasNextServer();
    }

    public String getReconnectInfo() {
        // Example: on the second of three servers, this gives "2/3 " followed by that server.
        return getServerInfo();
    }
}
