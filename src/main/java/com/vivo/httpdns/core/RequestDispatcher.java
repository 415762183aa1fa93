/*
 * Hub through which lookup code reaches the config manager, cache, HTTP requester, collector and
 * process-name resolver, and queues background work.
 */
package com.vivo.httpdns.core;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.device.ProcessNameResolver;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.request.BaseRequest;

/**
 * 请求调度：任务排队执行，并提供解析所需的各组件
 */
public interface RequestDispatcher {

    void onEvent(BaseRequest request);

    void prefetch(String domain);

    ConfigManager getConfigManager();

    BaseCollector getCollector();

    HttpRequester getHttpRequester();

    /**
     * ConfigManager's update task calls a method of this name on its manager from a finally block,
     * so it reports even when the work fails.
     */
    void onTaskFinished(HttpDnsTask task);

    DnsCacheManager getCacheManager();

    ProcessNameResolver getProcessNameResolver();

    void enqueue(HttpDnsTask task);
}
