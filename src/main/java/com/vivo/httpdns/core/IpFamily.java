/*
 * Address families whose ordinals 0, 1 and 2 stand for IPv4, IPv6 and both, so reordering the
 * constants changes those values.
 */
package com.vivo.httpdns.core;

/**
 * IP 类型，序号即缓存记录的类型值
 */
public enum IpFamily {
    IPV4,
    IPV6,
    BOTH
}
