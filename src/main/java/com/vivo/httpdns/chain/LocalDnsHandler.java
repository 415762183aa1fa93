/*
 * Resolves the host with the system resolver (InetAddress.getByName) as one link of the DNS
 * handler chain. Retry gating mirrors the HTTP DNS handler but uses flag 2 and failure code -44. A
 * non-empty address that passes the configured error-IP list returns at once with code 20, marked
 * valid with resolve type 2. A rejected address gives -21 and a failed lookup gives -22; both fall
 * through to the next handler when one exists.
 */
package com.vivo.httpdns.chain;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.parser.Adapter;

import java.io.IOException;
import java.net.InetAddress;

/**
 * 使用本地DNS进行域名解析
 */
public class LocalDnsHandler extends BaseHandler<DnsResponse> {
    private static final String logTag = null;

    public LocalDnsHandler() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 23));
    }

    @Override
    public DnsResponse handle(Interceptor.Chain<DnsResponse> chain) throws IOException {
        // Starts empty so that a lookup that throws takes the failure branch below.
        String ip = "";
        HttpRequest request = chain.context().getRequest();
        String host = request.getHost();

        // 1. 首先检查是否需要重试，2为本地DNS解析标记
        if (request.isRetrying()) {
            // Flag 2 marks the local DNS step; without permission to rerun it, this pass skips
            // straight to the next handler, or returns -44 at the end of the chain.
            if (!request.canRetryBy(2)) {
                // 不需要重试：1.如果可以降级解析，则继续降级解析，2.降级不存在/降级不允许，则返回失败
                if (chain.next() != null) {
                    if (Logger.isLoggable) {
                        String str = HexDecryptUtils.decrypt(new byte[]{}, 48) + chain.next().getName()
                                + Base64DecryptUtils.decrypt(new byte[]{}, 89);
                        Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 137), str);
                    }
                    return chain.proceed();
                } else {
                    String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 173);
                    if (Logger.isLoggable) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 207), errorMsg);
                    }
                    return new DnsResponse.DnsResultBuilder(chain, this).code(-44)
                            .message(errorMsg)
                            .build();
                }

            } else {
                // 重试添加该项标记
                request.addRetryFlag(2);
            }
        }

        // 2.使用本地DNS进行解析
        String exceptionMsg;
        try {
            // Blocking call that yields a single address for the host; any exception, not only an
            // unknown-host error, is caught below.
            InetAddress inetAddresses = InetAddress.getByName(host);
            ip = inetAddresses != null ? inetAddresses.getHostAddress() : "";
            // Cleared on success; it is appended to the -22 message only when ip ended up empty.
            exceptionMsg = "";
        } catch (Exception e) {
            exceptionMsg = e.toString();
            if (Logger.isLoggable) {
                String strFormat = e.toString();
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 119), strFormat);
            }
        }

        // 3.根据解析结果进行输出
        String errorMsg;
        DnsResponse resp;
        if (!TextUtils.isEmpty(ip)) {
            // The inline Adapter wraps the IP string, passed as the body, into an entry for the
            // request host holding a one-element address array.
            DnsResponse.DnsResultBuilder builder = new DnsResponse.DnsResultBuilder(chain, this)
                    .data(ip, new Adapter() {
                @Override
                public DnsCacheEntry parseResult(DnsResponse response, HttpRequest request, Config config, String body) {
                    return DnsCacheEntry.create(request.getHost(), new String[] { body });
                }
            });

            // 检查IP的合法性
            if (NetUtils.isAllowedHost(ip, chain.context().getConfig().getErrorIpsOrRegexs())) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 4) + ip;
                if (Logger.isLoggable) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 89), msg);
                }
                // Returning here ends the chain with a usable local result; code 20 distinguishes
                // it from the HTTP DNS success code 0.
                return builder.code(20)
                        .valid(true)
                        .resolveType(2)
                        .message(msg).build();
            }
            errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 89) + ip;
            // A rejected IP still keeps the builder's data and adapter, but it is labelled -21 and
            // falls through.
            resp = builder.code(-21).message(errorMsg).build();
        } else {
            errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 49) + exceptionMsg;
            resp = new DnsResponse.DnsResultBuilder(chain, this).code(-22)
                    .message(errorMsg).build();
        }

        // 4.重试或失败
        boolean loggable = Logger.isLoggable;
        if (loggable) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 134), errorMsg);
        }
        // Any downstream response replaces the -21 or -22 response, so those codes surface only
        // when this is the last handler.
        if (chain.next() != null) {
            if (loggable) {
                String str = HexDecryptUtils.decrypt(new byte[]{}, 247) + chain.next().getName()
                        + HexDecryptUtils.decrypt(new byte[]{}, 5);
                Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 227), str);
            }
            resp = chain.proceed();
        }
        return resp;
    }
}
