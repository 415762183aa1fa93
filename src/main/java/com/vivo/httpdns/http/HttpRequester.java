/*
 * Builds DNS lookup requests against the configured DNS servers and runs each one through a
 * handler chain assembled for that request. A Call holds the dispatcher, the request and the trace
 * listener. execute() picks handlers from the request's flag bits and hands the list to
 * Interceptor.RealChain starting at index 0. It then reports the result to the trace listener and
 * returns it. enqueue() wraps the same execute() in a dispatcher task, so the result goes to a
 * ResultListener instead.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.callback.ResultListener;
import com.vivo.httpdns.chain.GuaranteedIpHandler;
import com.vivo.httpdns.chain.HttpDnsFetchHandler;
import com.vivo.httpdns.chain.HttpRetryHandler;
import com.vivo.httpdns.chain.LocalDnsHandler;
import com.vivo.httpdns.chain.ReconnectHandler;
import com.vivo.httpdns.chain.ResolveHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.HttpDnsTask;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.core.RequestDispatcher;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.handler.DnsRequestHandler;
import com.vivo.httpdns.params.ParamSource;
import com.vivo.httpdns.parser.Adapter;
import com.vivo.httpdns.parser.ErrorResponseParser;
import com.vivo.httpdns.parser.SimpleResponseParser;
import com.vivo.httpdns.parser.SplitResponseParser;
import com.vivo.httpdns.parser.StatusResponseParser;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.trace.TraceListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * 建立解析请求，并按请求的解析方式组装处理器链
 */
public class HttpRequester {

    private final Config config;
    private final ParamSource paramSource;

    public HttpRequester(Config config, ParamSource paramSource) {
        this.config = config;
        this.paramSource = paramSource;
    }

    public HttpRequest buildRequest(String host) {
        return new HttpDnsRequest(host, config.getDnsServers(), paramSource);
    }

    public Call createRequest(RequestDispatcher dispatcher, HttpRequest request, TraceListener traceListener) {
        return new Call(dispatcher, request, traceListener);
    }

    /**
     * 服务商不同，应答格式不同
     */
    private Adapter parserFor(int provider) {
        // Provider codes 2, 3 and 4 each get their own parser. Any other value, including 0 or a
        // negative number, falls back to SimpleResponseParser. Each call creates a new parser.
        switch (provider) {
            case 2:
                return new StatusResponseParser();
            case 3:
                return new SplitResponseParser();
            case 4:
                return new ErrorResponseParser();
            default:
                return new SimpleResponseParser();
        }
    }

    public class Call {
        private final RequestDispatcher dispatcher;
        private final HttpRequest request;
        private final TraceListener traceListener;

        Call(RequestDispatcher dispatcher, HttpRequest request, TraceListener traceListener) {
            this.dispatcher = dispatcher;
            this.request = request;
            this.traceListener = traceListener;
        }

        public DnsResponse execute() throws IOException {
            // Flag bits decide the tail of the chain: 4 adds reconnect plus HTTP DNS fetch
            // (skipped for fallback requests), 2 adds local DNS, and 8 adds guaranteed IPs.
            // Example: flags 6 on a non-fallback request give first handler, retry, reconnect,
            // fetch, local DNS. Flags 0 give only the first two.
            int flags = request.getFlagMask();
            List<BaseHandler<DnsResponse>> handlers = new ArrayList<>();
            // The first handler depends on whether the request carries specified IPs, and the
            // retry handler always comes second.
            handlers.add(request.isSpecifyIps() ? new DnsRequestHandler() : new ResolveHandler());
            handlers.add(new HttpRetryHandler());
            if ((flags & 4) != 0 && !request.isFallback()) {
                handlers.add(new ReconnectHandler());
                // The provider is read from the config each time execute runs, so a provider
                // change applies to the next call.
                handlers.add(new HttpDnsFetchHandler(parserFor(config.getProvider())));
            }
            if ((flags & 2) != 0) {
                handlers.add(new LocalDnsHandler());
            }
            if ((flags & 8) != 0) {
                handlers.add(new GuaranteedIpHandler());
            }
            // The handlers share one context: the request, the config, the platform's default SSL
            // socket factory and hostname verifier, and the dispatcher's cache manager.
            Interceptor.ChainContext context = new Interceptor.ChainContext(request, config,
                    HttpsURLConnection.getDefaultSSLSocketFactory(), HttpsURLConnection.getDefaultHostnameVerifier(),
                    dispatcher.getCacheManager());
            DnsResponse response = new Interceptor.RealChain<>(handlers, 0, context).proceed();
            // The trace listener sees the response before the caller does. It is not called if the
            // chain throws.
            traceListener.onResponse(request.getHost(), response);
            return response;
        }

        /**
         * Runs execute() on the dispatcher as a task named after the request host. An IOException
         * reaches the listener as a failure with code -1 and the exception text. The finally block
         * reports the task finished on every exit, including for throwables not caught here.
         */
        public void enqueue(final ResultListener<DnsResponse> listener) {
            dispatcher.enqueue(new HttpDnsTask(request.getHost()) {
                @Override
                public void execute() {
                    try {
                        listener.succeed(Call.this.execute());
                    } catch (IOException e) {
                        listener.failed(-1, e.toString());
                    } finally {
                        dispatcher.onTaskFinished(this);
                    }
                }
            });
        }
    }
}
