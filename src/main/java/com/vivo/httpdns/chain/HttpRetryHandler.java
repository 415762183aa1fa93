/*
 * Re-runs the rest of the chain while its result is unusable and the request still allows another
 * retry, then returns the last result. A result is usable only if it is non-null, has a cache
 * entry, and that entry's IP is not marked invalid. Each extra pass calls request.retry() first;
 * the fetch and local DNS handlers in this package branch on isRetrying() and canRetryBy().
 */
package com.vivo.httpdns.chain;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;

/**
 * 如果结果不正确，则自动进加入重试
 */
public class HttpRetryHandler extends BaseHandler<DnsResponse> {
    private static final String logTag = null;

    public HttpRetryHandler() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 150));
    }

    /**
     * Usability depends on the entry, not on the response code; for example, a code 3 response
     * that still carries an entry with valid IPs would count as usable.
     */
    private boolean isResultUsable(DnsResponse result) {
        // 如果返回结果为null，一定是不可用的
        if (result == null) {
            return false;
        }

        DnsCacheEntry dnsCacheEntry = result.getEntry();
        if (dnsCacheEntry == null) {
            return false;
        }

        // 如果ip无效，也是不可用的
        return !dnsCacheEntry.isIpInvalid();
    }

    @Override
    public DnsResponse handle(Interceptor.Chain<DnsResponse> chain) throws IOException {
        // The context request must be an HttpDnsRequest, because the retry methods used below are
        // called on that type.
        HttpDnsRequest request = (HttpDnsRequest) chain.context().getRequest();
        if (Logger.isLoggable) {
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 69) + request.getHost();
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 4), str);
        }

        // 首次请求服务端
        DnsResponse result = chain.proceed();
        // Because of the short-circuit, canRetry() is consulted only after a result is found
        // unusable; once it returns false, the last unusable result is returned unchanged.
        while (!isResultUsable(result) && request.canRetry()) {
            request.retry();
            if (Logger.isLoggable) {
                String str = Base64DecryptUtils.decrypt(new byte[]{}, 3) + request.getHost();
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 120), str);
            }
            result = chain.proceed();
        }

        return result;
    }


}
