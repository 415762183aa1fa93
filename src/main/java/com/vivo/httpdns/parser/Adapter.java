/*
 * Single-method contract that turns a response body into a cache entry, given its request and
 * config.
 */
package com.vivo.httpdns.parser;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;

/**
 * 把服务端应答转换成缓存记录
 */
public interface Adapter {

    DnsCacheEntry parseResult(DnsResponse response, HttpRequest request, Config config, String body);
}
