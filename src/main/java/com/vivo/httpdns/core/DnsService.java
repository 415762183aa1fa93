/*
 * Service contract for HttpDns lookups. Every method except init takes an appId first, so lookups,
 * callbacks, filters and options are set per app. Each lookup comes in a blocking form that
 * returns IPs or a DnsResult and an async form that delivers its result through Callback or
 * DnsCallback.
 */
package com.vivo.httpdns.core;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * HttpDns 服务接口，按 appId 分发
 */
public interface DnsService {

    boolean init(Context context, ConfigOptions options);

    DnsResult resolve(String appId, String hosts);

    void setCollector(String appId, BaseCollector baseCollector);

    String[] lookupIps(String appId, String hosts);

    void resolveAsync(String appId, String hosts, Callback callback);

    String[] resolveWithType(String appId, String hosts, int type);

    void resolveWithTypeAsync(String appId, String hosts, int type, Callback callback);

    void resolveCallback(String appId, String hosts, DnsCallback<DnsResult> cb);

    DnsResult resolveWithExtra(String appId, String hosts, String[] extraIps);

    void resolveWithExtraAsync(String appId, String hosts, String[] extraIps, DnsCallback<DnsResult> cb);

    void setDegradationFilter(String appId, DegradationFilter filter);

    void setOptions(String appId, ConfigOptions options);

    void setApiInterface(String appId, ApiInterface apiInterface);
}
