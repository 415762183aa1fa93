/*
 * Base request holding the host, path, server list with a cursor, and bit flags for lookup
 * methods. flags is the allowed mask, flag records the methods already used, and retryFlags
 * records the methods spent in the current retry. Subclasses give the request type and parameters,
 * and HttpClient reads the server and path from here.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.core.IpFamily;
import com.vivo.httpdns.params.ParamSource;

import java.util.Map;

/**
 * 发往服务端的请求：域名、服务器列表与解析标记
 */
public abstract class HttpRequest {

    private final String host;
    private final String path;
    private final String[] servers;
    private int serverIndex;
    private String failureReason;
    protected final ParamSource paramSource;

    /**
     * 允许的解析方式：2 本地DNS，4 HttpDns，8 保底IP
     */
    protected int flags = 14;
    private int flag;
    private int retryFlags;
    private boolean retrying;
    private boolean fallback;
    protected boolean specifyIps;
    protected String[] specifiedIps;

    protected HttpRequest(String host, String path, String[] servers, ParamSource paramSource) {
        this.host = host;
        this.path = path;
        // A null list becomes an empty array, so getServer returns null and hasNextServer returns
        // false instead of failing.
        this.servers = servers == null ? new String[0] : servers;
        this.paramSource = paramSource;
    }

    public String getHost() {
        return host;
    }

    public String getDomain() {
        return host;
    }

    public String getPath() {
        return path;
    }

    /**
     * 0 解析请求，1 配置请求
     */
    public abstract int getRequestType();

    public abstract Map<String, String> buildParams();

    public String getServer() {
        // Returns null once the index passes the end, which happens only with an empty list,
        // because hasNextServer never moves past the last entry.
        return serverIndex < servers.length ? servers[serverIndex] : null;
    }

    /**
     * 还有未试过的服务器时切换过去并返回 true
     */
    public boolean hasNextServer() {
        // Example with three servers: index 0 moves to 1, then to 2, and the third call returns
        // false and stays at 2.
        if (serverIndex + 1 < servers.length) {
            serverIndex++;
            return true;
        }
        return false;
    }

    protected String getServerInfo() {
        // The position is one-based, so the first of three servers shows as "1/3 " followed by
        // that server.
        return (serverIndex + 1) + "/" + servers.length + " " + getServer();
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void onResponseReceived() {
        // Clears any reason left by an earlier failed attempt once a response arrives.
        failureReason = null;
    }

    public boolean isRetrying() {
        return retrying;
    }

    protected void setRetrying() {
        retrying = true;
        retryFlags = 0;
    }

    /**
     * 重试时每种解析方式只再用一次
     */
    public boolean canRetryBy(int type) {
        // Example: with flags 14 and retryFlags 4, canRetryBy(4) is false and canRetryBy(2) is
        // true. A type not in flags is never allowed.
        return (flags & type) != 0 && (retryFlags & type) == 0;
    }

    public void addRetryFlag(int type) {
        retryFlags |= type;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    /**
     * 不在白名单的域名只用本地DNS与保底IP
     */
    public boolean isFallback() {
        return fallback;
    }

    public int getFlagMask() {
        return flags;
    }

    /**
     * 已得到过结果的解析方式
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public boolean canRequest() {
        // True while some allowed method is not yet in flag. Example: flags 14 and flag 6 leave 8,
        // so this is true; flag 14 makes it false.
        return (flags & ~flag) != 0;
    }

    public String[] getExcludedIps() {
        // The specified IPs are returned only when specifyIps is on and the array is set;
        // otherwise the result is an empty array.
        return specifyIps && specifiedIps != null ? specifiedIps : new String[0];
    }

    public boolean isSpecifyIps() {
        return specifyIps;
    }

    public IpFamily getIpFamily() {
        // Fixed at IPV4 in this class.
        return IpFamily.IPV4;
    }

    public boolean isAllowHttp() {
        // False here; HttpDnsRequest overrides it with its own setting.
        return false;
    }
}
