/*
 * Holds a host with its resolved IPs, plus a result code and message that start at -1 and an empty
 * string. The host and IPs are fixed at construction, and the two setters return this so a result
 * can be built in one chained expression.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsCacheEntry;

/**
 * 解析结果：域名、IP、结果码与说明
 */
public class DnsResult {

    private final String host;
    private final String[] ips;
    private int code = -1;
    private String msg = "";

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    /**
     * Takes host and IPs straight from a cache entry, so a cached hit becomes a result without a
     * new lookup.
     */
    public DnsResult(DnsCacheEntry entry) {
        this(entry.getHost(), entry.getIps());
    }

    /**
     * Uses a zero-length array rather than null, so callers can read the length or loop without a
     * null check.
     */
    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
