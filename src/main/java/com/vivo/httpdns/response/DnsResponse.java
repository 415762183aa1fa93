/*
 * Result of a resolve chain, filled in through its own fluent setters or through DnsResultBuilder.
 * The builder can also turn a response body into a cache entry through an Adapter. Both getData()
 * and update() act on the entry only when the result is marked valid or came from cache. The
 * builder changes one response object and returns that same object from build().
 */
package com.vivo.httpdns.response;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.parser.Adapter;

/**
 * 处理器链的结果：结果码、说明、http 状态码与解析记录
 */
public class DnsResponse {

    private int code;
    private String msg;
    /**
     * A value of -1 means no HTTP status was recorded. The code and resolveType fields start at 0.
     */
    private int httpCode = -1;
    private boolean valid;
    private boolean fromCache;
    private int resolveType;
    private DnsCacheEntry entry;
    private String domains;

    public DnsCacheEntry getEntry() {
        return entry;
    }

    /**
     * 可用的解析记录：处理器确认有效或来自缓存时才有
     */
    public DnsCacheEntry getData() {
        return valid || fromCache ? entry : null;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatusCode() {
        return httpCode;
    }

    public int getResolveType() {
        return resolveType;
    }

    public void setDomains(String domains) {
        this.domains = domains;
    }

    public DnsResponse valid(boolean valid) {
        this.valid = valid;
        return this;
    }

    public DnsResponse resolveType(int resolveType) {
        this.resolveType = resolveType;
        return this;
    }

    public DnsResponse code(int code) {
        this.code = code;
        return this;
    }

    public DnsResponse httpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public DnsResponse message(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * 把解析方式记到记录的状态上
     */
    public DnsResponse update() {
        // Stamps the entry only when a resolve type is set (non-zero) and the entry is usable, so
        // an invalid, non-cached result leaves the entry's state alone. Example: resolveType 2,
        // valid false and fromCache true still stamp 2.
        if (entry != null && resolveType != 0 && (valid || fromCache)) {
            entry.updateState(resolveType);
        }
        return this;
    }

    public static class DnsResultBuilder {
        private final Interceptor.Chain<?> chain;
        /**
         * The builder writes the fields of this one instance directly, so calling build() twice
         * returns the same object.
         */
        private final DnsResponse response = new DnsResponse();
        private String body;
        private Adapter adapter;

        public DnsResultBuilder(Interceptor.Chain<?> chain, BaseHandler<?> handler) {
            this.chain = chain;
        }

        public DnsResultBuilder code(int code) {
            response.code = code;
            return this;
        }

        public DnsResultBuilder setCode(int code) {
            return code(code);
        }

        public DnsResultBuilder message(String msg) {
            response.msg = msg;
            return this;
        }

        public DnsResultBuilder setMessage(String msg) {
            return message(msg);
        }

        public DnsResultBuilder httpCode(int httpCode) {
            response.httpCode = httpCode;
            return this;
        }

        public DnsResultBuilder valid(boolean valid) {
            response.valid = valid;
            return this;
        }

        public DnsResultBuilder resolveType(int resolveType) {
            response.resolveType = resolveType;
            return this;
        }

        /**
         * Flags are stored as the resolve type, so update() stamps them onto the entry when they
         * are non-zero.
         */
        public DnsResultBuilder setFlags(int flags) {
            return resolveType(flags);
        }

        public DnsResultBuilder setEntry(DnsCacheEntry entry) {
            response.entry = entry;
            return this;
        }

        public DnsResultBuilder setFromCache(boolean fromCache) {
            response.fromCache = fromCache;
            return this;
        }

        /**
         * 应答正文与它的解析器，build() 时解析成记录
         */
        public DnsResultBuilder data(String body, Adapter adapter) {
            this.body = body;
            this.adapter = adapter;
            return this;
        }

        public DnsResponse build() {
            if (adapter != null) {
                Interceptor.ChainContext context = chain.context();
                // Parsing happens only after data() has supplied an adapter. The adapter gets the
                // partly built response plus the chain's request and config. Its result, even
                // null, replaces any entry set through setEntry.
                response.entry = adapter.parseResult(response, context.getRequest(), context.getConfig(), body);
            }
            // update() runs after the entry is set, so the resolve type lands on the parsed entry.
            return response.update();
        }

        public DnsResponse parse() {
            return build();
        }
    }
}
