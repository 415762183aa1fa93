/*
 * Owns the Config and runs config syncs through a two-link handler chain, ServerShiftRetryHandler
 * and then ConfigLoader, over one shared ChainContext. init must run before any other method,
 * since each of them reads the config it creates. load() runs one sync on the calling thread.
 * update() queues load() as a background task, with an atomic flag that lets only one sync run at
 * a time.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.core.DnsManager;
import com.vivo.httpdns.core.HttpDnsTask;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.f.configsync.ConfigLoader;
import com.vivo.httpdns.f.configsync.ServerShiftRetryHandler;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

/**
 * 配置的读取与同步：同步链为 ServerShiftRetryHandler -> ConfigLoader
 */
public class ConfigManager {

    private final DnsManager manager;
    /**
     * True while an update task is queued or running; it is cleared in that task's finally block.
     */
    private final AtomicBoolean updating = new AtomicBoolean(false);
    private Config config;

    public ConfigManager(DnsManager manager) {
        this.manager = manager;
    }

    public void init(Context context, String appId) {
        config = new Config(context, appId);
        config.server = DnsManager.getOptions(manager).getServer();
    }

    public Config getConfig() {
        return config;
    }

    /**
     * 向配置服务器同步一次（当前线程）
     */
    public void load() {
        // Starts the round as unsynced, so shouldShiftServer is true until Config.success() runs.
        config.synced = false;
        // Uses only the config servers, which are the init server, not the synced DNS server
        // lists.
        HttpRequestImpl request = new HttpRequestImpl(DnsManager.getAppId(manager), config.getConfigServers(),
                DnsManager.getParamSource(manager));
        List<BaseHandler<Config>> handlers = Arrays.asList(new ServerShiftRetryHandler(), new ConfigLoader());
        Interceptor.ChainContext context = new Interceptor.ChainContext(request, config,
                HttpsURLConnection.getDefaultSSLSocketFactory(), HttpsURLConnection.getDefaultHostnameVerifier(),
                manager.getCacheManager());
        // An IOException from the chain is logged and swallowed, so callers see no error. Whether
        // the sync worked shows only in config.synced.
        try {
            new Interceptor.RealChain<>(handlers, 0, context).proceed();
        } catch (IOException e) {
            Logger.error("ConfigManager", "config sync failed", e);
        }
    }

    public boolean needsUpdate() {
        // The 1000L keeps the math in long so it cannot overflow int. Example: expireTime 3600
        // gives 3,600,000 ms, and an update time of 0 reads as expired right away.
        return System.currentTimeMillis() - config.getUpdateTime() > config.getExpireTime() * 1000L;
    }

    /**
     * 在后台同步，同一时间只有一次
     */
    public void update() {
        // A second call while one sync is pending returns at once without queuing a task.
        if (!updating.compareAndSet(false, true)) {
            return;
        }
        manager.enqueue(new HttpDnsTask("config-update") {
            @Override
            public void execute() {
                try {
                    load();
                } finally {
                    updating.set(false);
                    manager.onTaskFinished(this);
                }
            }
        });
    }
}
