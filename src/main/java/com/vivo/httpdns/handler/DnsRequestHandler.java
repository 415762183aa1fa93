/*
 * Resolves a request's host through a handler chain. It first checks the shared DnsCacheManager
 * entry for that host and copies a fresh entry's flags onto the request, which may end the call
 * early. Otherwise it forwards to the next handler up to maxRetries times. A usable downstream
 * answer has the request's excluded IPs filtered out, is cached if it did not come from the cache,
 * and is returned. Every other outcome becomes a DnsResponse with a negative code, built through
 * DnsResultBuilder. The request, cache manager and config all come from the chain context and are
 * shared by every step.
 */
package com.vivo.httpdns.handler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;
import java.util.Arrays;

/**
 * dns 请求
 */
public class DnsRequestHandler extends BaseHandler<DnsResponse> {

    private static final String tag = HexDecryptUtils.decrypt(new byte[]{}, 114);

    /**
     * Caps the number of chain.proceed() calls in the loop below, so with 2 at most two downstream
     * responses are examined.
     */
    private final int maxRetries = 2;

    public DnsRequestHandler() {
        super(tag);
    }

    @Override
    public DnsResponse handle(Interceptor.Chain<DnsResponse> chain) throws IOException {
        DnsResponse res = null;
        HttpRequest request = chain.getContext().getRequest();
        DnsCacheManager cacheManager = chain.getContext().getCacheManager();
        DnsCacheEntry existedCacheEntry = cacheManager.get(request.getHost());
        Config config = chain.getContext().getConfig();
        // A missing, invalid or limited cache entry only yields an error result and still goes on to the request
        if (existedCacheEntry != null && !existedCacheEntry.isIpInvalid()) {
            // A fresh entry's flags replace the request's flags, so the flag state recorded for
            // this host decides whether the request may go on.
            if (!existedCacheEntry.isCacheExpired(config)) {
                int cachedFlags = existedCacheEntry.getFlags();
                request.setFlag(cachedFlags);
                if (Logger.isLoggable) {
                    String msgLog = Base64DecryptUtils.decrypt(new byte[]{}, 189)
                            + cachedFlags + Base64DecryptUtils.decrypt(new byte[]{}, 1) + request.getFlag();
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 11),
                            msgLog);
                }
                if (!request.canRequest()) {
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 80);
                    if (Logger.isLoggable) {
                        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 35), msg);
                    }
                    // Code -5: the cached flags forbid a request, so the next handler is never
                    // called.
                    return new DnsResponse.DnsResultBuilder(chain, this).code(-5).message(msg).build();
                }
            } else {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 209);
                if (Logger.isLoggable) {
                    Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 78), msg);
                }
                // Code -41 marks an expired entry and is only a fallback result; any response from
                // the loop below replaces it.
                res = new DnsResponse.DnsResultBuilder(chain, this).code(-41).message(msg).build();
            }
        } else {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 236);
            if (Logger.isLoggable) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 16), msg);
            }
            // Code -42 covers both a missing entry and one whose IPs are invalid.
            res = new DnsResponse.DnsResultBuilder(chain, this).code(-42).message(msg).build();
        }
        // With no next handler there is nothing to ask, so code -43 is returned and any -41 or -42
        // result prepared above is dropped.
        if (chain.getNextHandler() == null) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 214);
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 246), msg);
            }
            return new DnsResponse.DnsResultBuilder(chain, this).code(-43).message(msg).build();
        }
        if (Logger.isLoggable) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 153)
                    + chain.getNextHandler().getName() + Base64DecryptUtils.decrypt(new byte[]{}, 143);
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 213), msg);
        }
        int attempt = 0;
        // Responses without a usable entry are retried while the request allows it
        while (request.canRequest() && (attempt < maxRetries)) {
            DnsResponse nextResponse = chain.proceed();
            attempt++;
            res = nextResponse;
            DnsCacheEntry nextEntry = nextResponse.getEntry();
            if (nextEntry != null && !nextEntry.isIpInvalid()) {
                String[] metaIps = nextEntry.getIps();
                // The available IPs are taken from the entry's IPs with the request's excluded IPs
                // as the second argument.
                String[] metaAvailableIps = NetUtils.excludeItems(metaIps, request.getExcludedIps());
                int cachedFlags = 0;
                if (existedCacheEntry != null) {
                    cachedFlags = existedCacheEntry.getFlags();
                }
                // The prior entry's flags are added to the new entry, so a later cache hit still
                // sees them; with no prior entry 0 is added.
                nextEntry.addFlag(cachedFlags);
                if (metaAvailableIps != null && metaAvailableIps.length > 0) {
                    // The entry is cached holding the preferFirst ordering of all its IPs, and
                    // only when it was not itself read from the cache.
                    nextEntry.setIps(NetUtils.preferFirst(metaIps, metaAvailableIps));
                    if (!nextEntry.isFromCache()) {
                        if (Logger.isLoggable) {
                            String msgLog = HexDecryptUtils.decrypt(new byte[]{}, 122) + Arrays.toString(nextEntry.getIps());
                            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 208), msgLog);
                        }
                        cacheManager.put(request.getHost(), nextEntry);
                    }
                    // After caching, the returned entry is narrowed to the available IPs.
                    nextEntry.setIps(metaAvailableIps);
                    return nextResponse;
                } else {
                    if (!nextEntry.isFromCache()) {
                        if (Logger.isLoggable) {
                            String msgLog = Base64DecryptUtils.decrypt(new byte[]{}, 13) + Arrays.toString(nextEntry.getIps());
                            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 191), msgLog);
                        }
                        // Even when no IP is left after exclusion, a non-cached entry is still
                        // stored before code -6 is returned.
                        cacheManager.put(request.getHost(), nextEntry);
                    }
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 186);
                    if (Logger.isLoggable) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 210), msg);
                    }
                    return new DnsResponse.DnsResultBuilder(chain, this).code(-6).message(msg).build();
                }
            }
        }
        // Reached when the loop never ran or no attempt yielded a valid entry; any result without
        // a valid entry becomes code -7.
        if (res == null || res.getEntry() == null || res.getEntry().isIpInvalid()) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 1);
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 251), msg);
            }
            res = new DnsResponse.DnsResultBuilder(chain, this).code(-7).message(msg).build();
        }
        return res;
    }
}
