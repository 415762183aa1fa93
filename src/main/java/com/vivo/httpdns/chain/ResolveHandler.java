/*
 * Answers DNS requests from the shared cache when possible and otherwise delegates to the next
 * handler, writing good delegated answers back into the cache. handle looks up the entry by
 * request host and checks, in order, validity, expiry against Config and a flag match. It returns
 * the entry with code 10 only if all three pass. Any failure logs the reason, then either ends
 * with code -13 when the chain has no next handler or calls proceed and caches its entry.
 */
package com.vivo.httpdns.chain;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.DnsResponse.DnsResultBuilder;

import java.io.IOException;
import java.util.Arrays;

//解析处理器，优先使用缓存中的解析结果
public class ResolveHandler extends BaseHandler<DnsResponse> {
    private final static String LOG_TAG = null;

    public ResolveHandler() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 94));
    }

    @Override
    public DnsResponse handle(Interceptor.Chain<DnsResponse> chain) throws IOException {
        //获取请求和缓存，每次解析都会先从缓存中获取
        HttpRequest request = chain.getContext().getRequest();
        DnsCacheManager cache = chain.getContext().getCache();
        // The cache is keyed by request.getHost(), and the same key is used when storing the
        // retried entry below, so reads and writes must keep matching keys.
        DnsCacheEntry cacheEntry = cache.get(request.getHost());
        //获取配置
        Config config = chain.getContext().getConfig();
        String msg = null;
        if (cacheEntry != null && !cacheEntry.isIpInvalid()) {
            if (!cacheEntry.isCacheExpired(config)) {
                // The entry's state bits must share at least one bit with the request's flag mask.
                // For example, state 1 with mask 2 gives 0 and counts as a miss even though the
                // entry is fresh.
                if ((cacheEntry.getState() & request.getFlagMask()) != 0) {
                    //命中缓存，直接返回结果
                    String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 12) + request.getDomain() + Base64DecryptUtils.decrypt(new byte[]{}, 129) + Arrays.toString(cacheEntry.getIps());
                    if (Logger.isLoggable) {
                        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 24), logInfo);
                    }
                    return new DnsResultBuilder(chain, this).setCode(10).setFromCache(true).setEntry(cacheEntry).setFlags(cacheEntry.getState()).setMessage(logInfo).build();
                }
                //缓存结果的标志与请求不匹配
                msg = HexDecryptUtils.decrypt(new byte[]{}, 54);
                new DnsResultBuilder(chain, this).setEntry(cacheEntry).setCode(-14).setFromCache(false).setMessage(msg).build();
            } else {
                msg = HexDecryptUtils.decrypt(new byte[]{}, 16);
                new DnsResultBuilder(chain, this).setEntry(cacheEntry).setCode(-11).setFromCache(false).setMessage(msg).build();
            }
        } else {
            msg = HexDecryptUtils.decrypt(new byte[]{}, 140);
            new DnsResultBuilder(chain, this).setEntry(cacheEntry).setCode(-12).setMessage(msg).build();
        }
        //只有上面缓存不满足解析条件才会走到这儿从server获取解析结果
        boolean loggable = Logger.isLoggable;
        if (loggable) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 131), msg);
        }
        //走到这儿说明没有备选server了
        if (chain.getNextHandler() == null) {
            msg = Base64DecryptUtils.decrypt(new byte[]{}, 88);
            if (loggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 233), msg);
            }
            // Code -13 reports that no cache hit was possible and there is nothing left in the
            // chain to ask.
            return new DnsResultBuilder(chain, this).setCode(-13).setMessage(msg).build();
        } else {
            //存在备选的server还没有尝试，进行尝试
            if (loggable) {
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 182) + chain.getNextHandler().getName() + HexDecryptUtils.decrypt(new byte[]{}, 192);
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 9), msg);
            }
            DnsResponse result = chain.proceed();
            DnsCacheEntry retryEntry = result.getEntry();
            //将新解析的结果进行保存
            if (retryEntry != null && !retryEntry.isIpInvalid() && !retryEntry.isFailed()) {
                if (loggable) {
                    msg = HexDecryptUtils.decrypt(new byte[]{}, 109) + Arrays.toString(retryEntry.getIps());
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 139), msg);
                }
                cache.put(request.getHost(), retryEntry);
            }
            return result;
        }
    }
}
