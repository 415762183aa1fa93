/*
 * Chain of handlers for one request, where each handler gets a Chain and calls proceed() to run
 * the rest. A single ChainContext with the request, config, TLS settings and cache goes down the
 * whole chain. A handler can act before and after calling proceed, or return without calling it to
 * end the chain.
 */
package com.vivo.httpdns.core;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpRequest;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 处理器链中的一环
 */
public interface Interceptor<T> {

    T handle(Chain<T> chain) throws IOException;

    interface Chain<T> {

        /**
         * 交给下一个处理器
         */
        T proceed() throws IOException;

        ChainContext context();

        /**
         * 下一个处理器，没有时为 null
         */
        BaseHandler<T> next();

        /**
         * Alias of context(); both names return the same object.
         */
        default ChainContext getContext() {
            return context();
        }

        /**
         * Alias of next().
         */
        default BaseHandler<T> getNextHandler() {
            return next();
        }
    }

    /**
     * 一次请求在链上共用的对象
     */
    class ChainContext {
        private final HttpRequest request;
        private final Config config;
        private final SSLSocketFactory sslSocketFactory;
        private final HostnameVerifier hostnameVerifier;
        private final DnsCacheManager cache;

        public ChainContext(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory,
                HostnameVerifier hostnameVerifier, DnsCacheManager cache) {
            this.request = request;
            this.config = config;
            this.sslSocketFactory = sslSocketFactory;
            this.hostnameVerifier = hostnameVerifier;
            this.cache = cache;
        }

        public HttpRequest getRequest() {
            return request;
        }

        public HttpRequest request() {
            return request;
        }

        public Config getConfig() {
            return config;
        }

        public Config config() {
            return config;
        }

        public SSLSocketFactory getSslSocketFactory() {
            return sslSocketFactory;
        }

        public SSLSocketFactory sslSocketFactory() {
            return sslSocketFactory;
        }

        public HostnameVerifier getHostnameVerifier() {
            return hostnameVerifier;
        }

        public HostnameVerifier hostnameVerifier() {
            return hostnameVerifier;
        }

        public DnsCacheManager getCache() {
            return cache;
        }

        public DnsCacheManager getCacheManager() {
            return cache;
        }
    }

    /**
     * 按顺序执行处理器：第 index 个处理器拿到的链，proceed() 执行第 index+1 个
     */
    class RealChain<T> implements Chain<T> {
        private final List<BaseHandler<T>> handlers;
        private final int index;
        private final ChainContext context;

        public RealChain(List<BaseHandler<T>> handlers, int index, ChainContext context) {
            this.handlers = handlers;
            this.index = index;
            this.context = context;
        }

        @Override
        public T proceed() throws IOException {
            // Past the last handler this returns null, so the last handler in a chain gets null if
            // it calls proceed.
            if (index >= handlers.size()) {
                return null;
            }
            // Example with handlers [A, B]: the chain at index 0 calls A with a chain at index 1.
            // When A proceeds, B is called with a chain at index 2, and B's proceed returns null.
            return handlers.get(index).handle(new RealChain<>(handlers, index + 1, context));
        }

        @Override
        public ChainContext context() {
            return context;
        }

        @Override
        public BaseHandler<T> next() {
            // Returns the handler that proceed() on this chain would run, so inside A from the
            // example above it returns B.
            return index < handlers.size() ? handlers.get(index) : null;
        }
    }
}
