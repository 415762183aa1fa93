package com.vivo.httpdns;

/**
 * 降级过滤：返回 true 的域名不走 HttpDns
 */
public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String host);
}
