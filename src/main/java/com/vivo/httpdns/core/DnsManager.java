/*
 * Resolves host names to IP addresses through an HTTP DNS service and schedules the tasks that do
 * the work. init stores the options and context, moves the state to INITIALIZING and hands setup
 * to an InitTask on the executor, which fills the requester, cache and parameter fields through
 * the static accessors and then marks the manager READY. Every query path refuses to run before
 * READY, then checks the host, the whitelist and the flags before building a request with the
 * HttpRequester. enqueue and onTaskFinished share the two task queues under this object's lock and
 * cap running tasks at maxConcurrent.
 */
package com.vivo.httpdns.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.callback.ResultListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.device.NetworkStateUtils;
import com.vivo.httpdns.device.ProcessNameResolver;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.TraceListener;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Passed as the RequestDispatcher to httpRequester.createRequest in every query path; its
 * overrides expose the config manager, collector, requester, cache, process-name resolver and the
 * task queues.
 */
public class DnsManager implements RequestDispatcher {

    private static final String TAG = null;

    /**
     * init moves UNINITIALIZED to INITIALIZING and InitTask sets READY through setState; nothing
     * here resets the state to UNINITIALIZED, so setup runs once per instance.
     */
    public interface State {

        /**
         * 未经过初始化
         * */
        int UNINITIALIZED = 0;

        /**
         * 已经初始化，初始化中
         * */
        int INITIALIZING = 1;

        /**
         * 初始化完成
         * */
        int READY = 2;
    }

    /**
     * Replaced in init and setOptions; when init gets null options, a default built with sensitive
     * flag 0 is used instead.
     */
    private ConfigOptions options;

    /**
     * Null until InitTask runs; query methods only use it after the READY check, and InitTask sets
     * READY after assigning this field.
     */
    private HttpRequester httpRequester;

    /**
     * Taken from the options in init, which overwrites any collector stored earlier through
     * setCollector.
     */
    private BaseCollector collector;

    /**
     * Null until init gets a non-null context; setCollector skips collector setup while it is
     * null.
     */
    private Context context;

    /**
     * Optional; when set, shouldReject refuses every domain it says to degrade, with code 4.
     */
    private DegradationFilter degradationFilter;

    private final ConfigManager configManager;

    /**
     * volatile because InitTask writes READY on an executor thread while callers read it on their
     * own threads.
     */
    private volatile int state = State.UNINITIALIZED;

    private final ExecutorService executor;

    /**
     * Only set when init receives non-null options; it stays null with the default options.
     */
    private String appId;

    private ParamSource paramSource;

    private DnsCacheManager cacheManager;

    /**
     * Cap on runningQueue; tasks beyond it wait in waitingQueue until onTaskFinished frees a slot.
     */
    private int maxConcurrent = 16;

    /**
     * Both queues are guarded by this object's monitor: enqueue is a synchronized method and
     * onTaskFinished locks DnsManager.this, which is the same lock.
     */
    private final Deque<HttpDnsTask> waitingQueue;

    private final Deque<HttpDnsTask> runningQueue;

    /**
     * Created in init before InitTask is submitted, so it is non-null once init has passed the
     * null-context check.
     */
    private ProcessNameResolver processNameResolver;

    /**
     * Only stored when logging is enabled at the time setApiInterface is called; when present,
     * each query hands it the current config before resolving.
     */
    private ApiInterface apiInterface;

    /**
     * Builds the queues, executor and config manager eagerly; every other field waits for init and
     * InitTask.
     */
    public DnsManager() {
        this.waitingQueue = new ArrayDeque<>();
        this.runningQueue = new ArrayDeque<>();
        this.executor = ThreadPools.newCachedExecutor();
        this.configManager = new ConfigManager(this);
    }

    // Accessors used by InitTask
    public static Context getContext(DnsManager manager) {
        return manager.context;
    }

    public static String getAppId(DnsManager manager) {
        return manager.appId;
    }

    public static ConfigManager configManagerOf(DnsManager manager) {
        return manager.configManager;
    }

    public static ParamSource getParamSource(DnsManager manager) {
        return manager.paramSource;
    }

    public static BaseCollector collectorOf(DnsManager manager) {
        return manager.collector;
    }

    public static ConfigOptions getOptions(DnsManager manager) {
        return manager.options;
    }

    /**
     * Each of these setters returns the value it assigned so InitTask can use it inline.
     */
    public static ParamSource setParamSource(DnsManager manager, ParamSource paramSource) {
        manager.paramSource = paramSource;
        return paramSource;
    }

    public static HttpRequester setHttpRequester(DnsManager manager, HttpRequester httpRequester) {
        manager.httpRequester = httpRequester;
        return httpRequester;
    }

    public static DnsCacheManager setCacheManager(DnsManager manager, DnsCacheManager cacheManager) {
        manager.cacheManager = cacheManager;
        return cacheManager;
    }

    /**
     * InitTask calls this last with READY, so the volatile write publishes the fields it set
     * before.
     */
    public static int setState(DnsManager manager, int state) {
        manager.state = state;
        return state;
    }

    @Override
    public void onEvent(BaseRequest request) {

    }

    /**
     * Returns false only when context is null; a repeat call after setup has started returns true
     * without starting another InitTask. Options and collector are replaced before the
     * null-context check, even on a call that fails or repeats.
     */
    public boolean init(Context context, ConfigOptions configOptions) {
        if (configOptions == null) {
            this.options = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            this.collector = this.options.getCollector();
        } else {
            this.options = configOptions;
            this.appId = configOptions.getAppId();
            this.collector = this.options.getCollector();
        }

        if (context == null) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                    HexDecryptUtils.decrypt(new byte[]{}, 9));
            return false;
        }

        // The application context lives as long as the process, so storing it avoids keeping a
        // shorter-lived context such as an activity alive.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        // INITIALIZING and READY both count as success here, so setup is never submitted twice by
        // sequential calls.
        if (state != State.UNINITIALIZED) {
            if (Logger.isLoggable) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 29),
                        Base64DecryptUtils.decrypt(new byte[]{}, 44));
            }
            return true;
        }

        // Set before the task is submitted so a later init call returns early while setup is still
        // running; queries keep failing until InitTask sets READY.
        state = State.INITIALIZING;

        Logger.init(this.context, false);

        this.processNameResolver = new ProcessNameResolver(this.context);

        // Setup runs off the calling thread. The task receives the context as passed in, not the
        // application context, and uses it only for its closing log line.
        executor.execute(new InitTask(this, Base64DecryptUtils.decrypt(new byte[]{}, 39), new Object[]{}, context));
        return true;
    }

    public void setApiInterface(ApiInterface apiInterface) {
        if (Logger.isLoggable) {
            this.apiInterface = apiInterface;
        }
    }

    /**
     * Resolves once on the calling thread and only logs the outcome. Unlike the query paths it
     * neither reads the flags nor asks the config manager to update, and a domain outside the
     * whitelist is still sent, marked as fallback.
     */
    @Override
    public void prefetch(String domain) {
        if (state != State.READY) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 221),
                        Base64DecryptUtils.decrypt(new byte[]{}, 38) + domain + HexDecryptUtils.decrypt(new byte[]{}, 206));
            }
            return;
        }

        if (TextUtils.isEmpty(domain)) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 16),
                        HexDecryptUtils.decrypt(new byte[]{}, 240));
            }
            return;
        }

        // No callback is passed, so a rejection is only logged.
        if (shouldReject(domain, null)) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 209) + domain);
            }
            return;
        }

        // Used as a plain HttpRequest here, without the cast the query paths make.
        HttpRequest httpDnsRequest = httpRequester.buildRequest(domain);

        if (!isInWhiteList(domain, configManager.getConfig())) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 19) + domain + HexDecryptUtils.decrypt(new byte[]{}, 54));
            }
            httpDnsRequest.setFallback(true);
        }

        try {
            DnsResponse response;

            // execute blocks until a response arrives or an IOException is thrown.
            response = httpRequester.createRequest(this, httpDnsRequest, new TraceListener(this.collector)).execute();

            if (response == null || response.getData() == null) {
                if (Logger.isLoggable) {
                    Logger.error(
                            Base64DecryptUtils.decrypt(new byte[]{}, 20),
                            Base64DecryptUtils.decrypt(new byte[]{}, 50) + domain
                    );
                }
            } else if (response.getData().isEmpty()) {
                if (Logger.isLoggable) {
                    Logger.error(
                            Base64DecryptUtils.decrypt(new byte[]{}, 92),
                            Base64DecryptUtils.decrypt(new byte[]{}, 112) + domain
                    );
                }
            } else {
                if (Logger.isLoggable) {
                    Logger.info(
                            Base64DecryptUtils.decrypt(new byte[]{}, 41),
                            Base64DecryptUtils.decrypt(new byte[]{}, 179) + domain
                    );
                }
            }

        } catch (IOException e) {
            // This error is logged even when Logger.isLoggable is false, unlike the other messages
            // here.
            Logger.error(
                    HexDecryptUtils.decrypt(new byte[]{}, 234),
                    HexDecryptUtils.decrypt(new byte[]{}, 121) + domain + HexDecryptUtils.decrypt(new byte[]{}, 102) + e.toString()
            );
        }
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public HttpRequester getHttpRequester() {
        return httpRequester;
    }

    /**
     * Stores the collector before any check, so a null collector is still kept; it is only
     * initialized when init has already stored a context. A later init call replaces it with the
     * options' collector.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        if (context == null) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 160));
            }
            return;
        }
        if (collector == null) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 150));
            }
            return;
        }

        collector.init(context, this.configManager.getConfig(), this.paramSource);
    }

    /**
     * Frees the finished task's slot and starts waiting tasks in FIFO order until the cap is
     * reached again. Example with maxConcurrent 16: 16 running and 3 waiting; one finishes,
     * leaving 15; the first waiting task is moved and started, the count is back at 16, and the
     * loop stops with 2 still waiting.
     */
    @Override
    public void onTaskFinished(HttpDnsTask task) {
        synchronized (DnsManager.this) {
            runningQueue.remove(task);

            // Still at the cap only if the task was not in runningQueue, so remove changed
            // nothing.
            if (runningQueue.size() >= maxConcurrent) {
                return;
            }

            if (waitingQueue.isEmpty()) {
                return;
            }

            for (Iterator<HttpDnsTask> iter = waitingQueue.iterator(); iter.hasNext(); ) {
                HttpDnsTask nextTask = iter.next();
                // Removed through the iterator so the deque is not changed behind the loop's back.
                iter.remove();
                runningQueue.add(nextTask);
                executor.execute(nextTask);

                if (runningQueue.size() >= maxConcurrent) {
                    break;
                }
            }
        }
    }

    @Override
    public DnsCacheManager getCacheManager() {
        return cacheManager;
    }

    @Override
    public ProcessNameResolver getProcessNameResolver() {
        return processNameResolver;
    }

    @Override
    public synchronized void enqueue(HttpDnsTask task) {
        if (runningQueue.size() < maxConcurrent) {
            runningQueue.add(task);
            executor.execute(task);
        } else {
            waitingQueue.add(task);
        }
    }

    /**
     * Uses the default flags 14 (bits 2, 4 and 8), which include the fallback bit 2. Reports code
     * 6 for a null response and 5 for empty data; otherwise hands the IP array to the callback.
     */
    public void queryIpsAsync(final String domain, final Callback callback) {
        doResolveAsync(domain, 14, false, null, callback, new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 28) + domain);
                } else {
                    if (response.getData() == null || response.getData().isEmpty()) {
                        callback.failed(5, Base64DecryptUtils.decrypt(new byte[]{}, 64) + domain);
                    } else {
                        String[] result = response.getData().getIps();
                        callback.succeed(result);
                    }
                }
            }
        });
    }

    /**
     * Same reporting as the two-argument form, with caller-chosen flags; doResolveAsync shows how
     * each bit is used.
     */
    public void queryIpsAsync(String domain, int flags, final Callback callback) {
        doResolveAsync(domain, flags, false, null, callback, new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 102) + domain);
                } else {
                    if (response.getData() == null || response.getData().isEmpty()) {
                        callback.failed(5, Base64DecryptUtils.decrypt(new byte[]{}, 36) + domain);
                    } else {
                        String[] result = response.getData().getIps();
                        callback.succeed(result);
                    }
                }
            }
        });
    }

    /**
     * On empty data it forwards the response's own code and message rather than a fixed code; a
     * successful result is stamped with code 0.
     */
    public void resolveAsync(String domain, final DnsCallback<DnsResult> callback) {
        doResolveAsync(domain, 14, false, null, callback, new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 20) + domain);
                } else {
                    if (response.getData() == null || response.getData().isEmpty()) {
                        callback.failed(response.getCode(), response.getMsg());
                    } else {
                        DnsResult result = new DnsResult(response.getData());
                        result.setCode(0).setMsg(HexDecryptUtils.decrypt(new byte[]{}, 53));
                        callback.succeed(result);
                    }
                }
            }
        });
    }

    /**
     * Asks the request to use the caller's specifiedIps; otherwise it behaves like resolveAsync.
     */
    public void resolveAsyncWithIps(final String domain, final String[] specifiedIps, final DnsCallback<DnsResult> callback) {
        doResolveAsync(domain, 14, true, specifiedIps, callback, new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 232) + domain);
                } else {
                    if (response.getData() == null || response.getData().isEmpty()) {
                        callback.failed(response.getCode(), response.getMsg());
                    } else {
                        DnsResult result = new DnsResult(response.getData());
                        result.setCode(0).setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 49));
                        callback.succeed(result);
                    }
                }
            }
        });
    }

    /**
     * Shared async path. Failures come from the checks here (0 not ready, 3 bad host or IP
     * literal, 4 degraded, 7 whitelist or HTTP refusal) or from the enqueued request (6). A null
     * callback ends the call silently, so the handler never runs.
     */
    private void doResolveAsync(
            String domain,
            int flags,
            boolean specifyIps,
            String[] specifiedIps,
            Callback callback,
            final ResponseHandler<DnsResponse> handler
    ) {
        if (callback == null) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 204) + domain + HexDecryptUtils.decrypt(new byte[]{}, 110));
            }
            return;
        }

        if (state != State.READY) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 41) + domain + HexDecryptUtils.decrypt(new byte[]{}, 77));
            }
            // Not-ready failures use code 0, the same code that successful results are stamped
            // with.
            callback.failed(
                    0,
                    HexDecryptUtils.decrypt(new byte[]{}, 252) + domain
            );
            return;
        }

        final Config config = configManager.getConfig();

        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }

        // Only requests a refresh; the rest of this call keeps using the Config object read above.
        if (configManager.needsUpdate()) {
            configManager.update();
        } else {
            if (Logger.isLoggable) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 217));
            }
        }

        if (shouldReject(domain, callback)) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 207) + domain + Base64DecryptUtils.decrypt(new byte[]{}, 94));
            }
            return;
        }

        // The cast gives access to the specified-IP, HTTP and flag setters; any other request type
        // would throw ClassCastException here.
        HttpDnsRequest httpRequest = (HttpDnsRequest) httpRequester.buildRequest(domain);
        if (specifyIps) {
            httpRequest.setSpecifyIps(true);
            httpRequest.setSpecifiedIps(specifiedIps);
        }

        // Domains outside the whitelist are marked as fallback and refused with code 7 unless bit
        // 2 of flags is set. Example: flags 14 has bit 2, so the request goes on; flags 4 lacks it
        // and fails with 7.
        if (!isInWhiteList(domain, config)) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 202) + domain + HexDecryptUtils.decrypt(new byte[]{}, 96));
            }
            httpRequest.setFallback(true);
            if ((flags & 2) == 0) {
                if (Logger.isLoggable) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 108));
                }
                callback.failed(7, Base64DecryptUtils.decrypt(new byte[]{}, 132));
                return;
            }
        }

        // Only a value of exactly 4 selects the HTTP-only path; 14 or 6 never enter it. That path
        // needs config.isAllowHttpOnly and adds one extra parameter when the provider is 1.
        if (flags == 4) {
            if (!config.isAllowHttpOnly()) {
                if (Logger.isLoggable) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 220));
                }
                callback.failed(7, HexDecryptUtils.decrypt(new byte[]{}, 130));
                return;
            }

            httpRequest.setAllowHttp(true);

            if (config.getProvider() == 1) {
                httpRequest.addParam(HexDecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 188));
            }
        }

        // Clears bit 0 before sending: 15 becomes 14, 5 becomes 4, and 14 stays 14.
        int requestFlags = flags & 0xe;
        httpRequest.setFlags(requestFlags);
        // The handler only runs on success. On failure, the request's own code and message are
        // only logged, and the callback always gets 6.
        httpRequester.createRequest(this, httpRequest, new TraceListener(this.collector)).enqueue(new ResultListener<DnsResponse>() {
            @Override
            public void succeed(DnsResponse response) {
                if (Logger.isLoggable) {
                    if (response == null) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 34) + domain + Base64DecryptUtils.decrypt(new byte[]{}, 225));
                    } else if (response.getData() == null || response.getData().isEmpty()) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 195) + domain + HexDecryptUtils.decrypt(new byte[]{}, 24));
                    } else {
                        Logger.info(
                                Base64DecryptUtils.decrypt(new byte[]{}, 226),
                                HexDecryptUtils.decrypt(new byte[]{}, 40) + domain + HexDecryptUtils.decrypt(new byte[]{}, 93)
                        );
                    }
                }
                // Every public caller passes a handler, so this check only matters for new
                // callers.
                if (handler != null) {
                    handler.onResponse(response);
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (Logger.isLoggable) {
                    Logger.error(
                            HexDecryptUtils.decrypt(new byte[]{}, 133),
                            Base64DecryptUtils.decrypt(new byte[]{}, 45) + domain + HexDecryptUtils.decrypt(new byte[]{}, 233) + code + Base64DecryptUtils.decrypt(new byte[]{}, 91) + msg);
                }
                callback.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 201) + domain);
            }
        });
    }

    /**
     * Returns true for a host that fails hostname validation, an IP literal, or one the
     * degradation filter claims. The checks run in that order, so the first match decides the code
     * (3, 3, 4). A given callback is told before returning.
     */
    private boolean shouldReject(String domain, Callback callback) {
        if (!NetUtils.isValidHostname(domain)) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 90) + domain);
            }
            if (callback != null) {
                callback.failed(3, HexDecryptUtils.decrypt(new byte[]{}, 115));
            }
            return true;
        }

        if (NetUtils.isIpAddress(domain)) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 207) + domain);
            }
            if (callback != null) {
                callback.failed(3, Base64DecryptUtils.decrypt(new byte[]{}, 70));
            }
            return true;
        }

        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(domain)) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 12) + domain);
            }
            if (callback != null) {
                callback.failed(4, Base64DecryptUtils.decrypt(new byte[]{}, 112));
            }
            return true;
        }

        return false;
    }

    /**
     * Default flags 14; doResolveAsync shows what each bit does.
     */
    public String[] queryIps(String domain) {
        return queryIps(domain, 14);
    }

    /**
     * Never returns null: a refused, failed or empty resolution all give an empty array, so a
     * caller cannot tell them apart from the result.
     */
    public String[] queryIps(String domain, int flags) {
        DnsResponse response = doResolveSync(domain, flags, false, null);
        if (response != null) {
            if (response.getData() == null || response.getData().isEmpty()) {
                return new String[0];
            } else {
                return response.getData().getIps();
            }
        } else {
            return new String[0];
        }
    }

    /**
     * A null response (not ready, refused or IOException) becomes DnsResult.empty; empty data
     * keeps the response's code and message.
     */
    public DnsResult resolveHost(String domain) {
        DnsResponse response = doResolveSync(domain, 14, false, null);

        DnsResult result;
        if (response != null) {
            if (response.getData() == null || response.getData().isEmpty()) {
                result = new DnsResult(domain, new String[0]);
                result.setCode(response.getCode()).setMsg(response.getMsg());
            } else {
                result = new DnsResult(response.getData());
                result.setCode(0).setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 195));
            }
        } else {
            result = DnsResult.empty(domain);
        }

        return result;
    }

    /**
     * Sync counterpart of resolveAsyncWithIps, with the same result mapping as resolveHost.
     */
    public DnsResult resolveWithIps(String domain, String[] specifiedIps) {
        DnsResponse response = doResolveSync(domain, 14, true, specifiedIps);

        DnsResult result;
        if (response != null) {
            if (response.getData() == null || response.getData().isEmpty()) {
                result = new DnsResult(domain, new String[0]);
                result.setCode(response.getCode()).setMsg(response.getMsg());
            } else {
                result = new DnsResult(response.getData());
                result.setCode(0).setMsg(HexDecryptUtils.decrypt(new byte[]{}, 52));
            }
        } else {
            result = DnsResult.empty(domain);
        }

        return result;
    }

    /**
     * An entry matches when it equals the domain after trimming or when the domain matches it as a
     * regular expression; entries starting with one fixed prefix get another string put in front
     * first. Empty entries are skipped, and an empty list matches nothing, so every domain is then
     * sent as fallback.
     */
    private boolean isInWhiteList(String domain, Config config) {
        List<String> whiteList = config.getWhiteList();

        if (whiteList.isEmpty()) {
            return false;
        }

        for (String item : whiteList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            if (item.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 148))) {
                item = Base64DecryptUtils.decrypt(new byte[]{}, 94) + item;
            }

            // The regex test uses the entry untrimmed, unlike the equality test, and
            // String.matches must match the whole domain.
            if (item.trim().equals(domain) || domain.matches(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs the same checks and request building as doResolveAsync, but every refusal returns null
     * instead of a failure code, and the request runs on the calling thread.
     */
    private DnsResponse doResolveSync(String domain, int flags, boolean specifyIps, String[] specifiedIps) {
        if (state != State.READY) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 75) + domain + Base64DecryptUtils.decrypt(new byte[]{}, 188));
            }
            return null;
        }

        Config config = configManager.getConfig();

        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostSync(config);
        }

        // Unlike the async path, nothing is logged when no update is needed.
        if (configManager.needsUpdate()) {
            configManager.update();
        }

        if (shouldReject(domain, null)) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 222) + domain + Base64DecryptUtils.decrypt(new byte[]{}, 156));
            }
            return null;
        }

        HttpDnsRequest httpDnsRequest = (HttpDnsRequest) httpRequester.buildRequest(domain);
        if (specifyIps) {
            httpDnsRequest.setSpecifyIps(true);
            httpDnsRequest.setSpecifiedIps(specifiedIps);
        }

        if (!isInWhiteList(domain, config)) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 100) + domain + Base64DecryptUtils.decrypt(new byte[]{}, 118));
            }
            httpDnsRequest.setFallback(true);
            if ((flags & 2) == 0) {
                if (Logger.isLoggable) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 106));
                }
                return null;
            }
        }

        if (flags == 4) {
            if (!config.isAllowHttpOnly()) {
                if (Logger.isLoggable) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 80));
                }
                return null;
            }

            httpDnsRequest.setAllowHttp(true);

            if (config.getProvider() == 1) {
                httpDnsRequest.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 98));
            }
        }

        int requestFlags = flags & 0xe;
        httpDnsRequest.setFlags(requestFlags);

        DnsResponse response;

        // An IOException becomes a null response, the same value every refusal above returns.
        try {
            response = httpRequester.createRequest(this, httpDnsRequest, new TraceListener(this.collector)).execute();
            if (Logger.isLoggable) {
                if (response == null || response.getData() == null) {
                    Logger.error(
                            HexDecryptUtils.decrypt(new byte[]{}, 22),
                            Base64DecryptUtils.decrypt(new byte[]{}, 132) + domain + Base64DecryptUtils.decrypt(new byte[]{}, 201)
                    );
                } else if (response.getData().isEmpty()) {
                    Logger.error(
                            HexDecryptUtils.decrypt(new byte[]{}, 159),
                            HexDecryptUtils.decrypt(new byte[]{}, 22) + domain + Base64DecryptUtils.decrypt(new byte[]{}, 233)
                    );
                } else {
                    Logger.info(
                            Base64DecryptUtils.decrypt(new byte[]{}, 186),
                            Base64DecryptUtils.decrypt(new byte[]{}, 211) + domain + Base64DecryptUtils.decrypt(new byte[]{}, 187)
                    );
                }
            }
        } catch (IOException e) {
            if (Logger.isLoggable) {
                Logger.error(
                        Base64DecryptUtils.decrypt(new byte[]{}, 198),
                        HexDecryptUtils.decrypt(new byte[]{}, 124) + domain + HexDecryptUtils.decrypt(new byte[]{}, 30) + e.toString()
                );
            }
            response = null;
        }

        return response;
    }

    /**
     * Unlike init, this keeps the existing collector and appId; only the network-detail setting of
     * the new options is applied at once.
     */
    public void setOptions(ConfigOptions configOptions) {
        this.options = configOptions;

        NetworkStateUtils.refreshNetworkDetail(context, options.withNetworkDetail());
    }
}
