/*
 * Resolves a host through the HTTP DNS service as one link of a handler chain and returns a
 * DnsResponse. On a retry pass it first checks flag 4: if that step may not run again it defers to
 * the next handler or ends with code -45, and otherwise it records the flag. Unless the config
 * forbids lookups, it runs an HttpClient built from the chain context and maps the outcome to a
 * code: 0 usable, 1 server asked for a retry, 3 IPs rejected, 4 bad HTTP result, 2 HttpException,
 * -2 forbidden. Every outcome except code 0 falls through to the next handler when one exists, and
 * that handler's response replaces this one.
 */
package com.vivo.httpdns.chain;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.LookupResult;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.parser.Adapter;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 调用HttpDns请求IP解析的handler
 */
public class HttpDnsFetchHandler extends BaseHandler<DnsResponse> {
    private static final String logTag = null;

    /**
     * Adapter handed to DnsResultBuilder.data so that parse() can turn the response body into a
     * cache entry.
     */
    private Adapter resolver;

    public HttpDnsFetchHandler(Adapter resolver) {
        super(HexDecryptUtils.decrypt(new byte[]{}, 111));
        this.resolver = resolver;
    }

    @Override
    public DnsResponse handle(Interceptor.Chain<DnsResponse> chain) throws IOException {
        HttpRequest request = chain.context().getRequest();
        Config config = chain.context().getConfig();
        SSLSocketFactory sslSocketFactory = chain.context().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.context().getHostnameVerifier();
        // Built on every call from the request plus the context's config and TLS settings, before
        // the retry checks, so it also exists on paths that return without using it.
        HttpClient httpClient = new HttpClient(request, config, sslSocketFactory, hostnameVerifier);

        // 1.首先看是否需要重试，4为HttpDns解析标记
        if (request.isRetrying()) {
            // When this retry pass may not use the HTTP DNS step again, no request is sent:
            // control passes to the next handler, or the chain ends here with code -45 if this is
            // the last handler.
            if (!request.canRetryBy(4)) {
                // 不需要重试
                if (chain.next() != null) {
                    if (Logger.isLoggable) {
                        String str = Base64DecryptUtils.decrypt(new byte[]{}, 211) + chain.next().getName()
                                + HexDecryptUtils.decrypt(new byte[]{}, 48);
                        Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 74), str);
                    }
                    return chain.proceed();
                } else {
                    String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 155);
                    if (Logger.isLoggable) {
                        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 199), errorMsg);
                    }
                    return new DnsResponse.DnsResultBuilder(chain, this).code(-45)
                            .message(errorMsg).build();
                }
            } else {
                // 重试添加该项标记
                request.addRetryFlag(4);
            }
        }

        String errorMsg;
        DnsResponse resp;
        // 2.判断是否需要进行ip请求
        if (config.isForbidden()) {
            errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 103);
            resp = new DnsResponse.DnsResultBuilder(chain, this).code(-2)
                    .message(errorMsg).build();
        } else {
            // 3.判断服务端IP下发结果
            try {
                LookupResult result = httpClient.execute();

                // 3.1 返回码表明需要重试
                if (result.needRetry()) {
                    // needRetry() is checked before isSuccess(), so a retry-requesting retCode
                    // produces code 1 even when the HTTP status itself succeeded.
                    errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 59) + result.retCode;
                    resp = new DnsResponse.DnsResultBuilder(chain, this).code(1)
                            .httpCode(result.code).message(errorMsg).build();
                } else if (result.isSuccess() && !TextUtils.isEmpty(result.body)) {
                    // 3.2 如果解析正确，则走通用解析
                    resp = new DnsResponse.DnsResultBuilder(chain, this).httpCode(result.code)
                            .data(result.body, resolver).parse();

                    // 3.3 对下发的IP进行检查
                    if (NetUtils.isAllowedEntry(resp.getEntry(), chain.context().getConfig().getErrorIpsOrRegexs())) {
                        // 3.3.1 下发的IP可用，直接输出结果
                        String msg = HexDecryptUtils.decrypt(new byte[]{}, 45) + result.body;
                        if (Logger.isLoggable) {
                            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 1), msg);
                        }

                        // Marks the already parsed response in place as a valid HTTP DNS result
                        // (resolve type 4, code 0); update() applies the changes to resp rather
                        // than building a new object.
                        resp.valid(true)
                                .resolveType(4)
                                .code(0)
                                .httpCode(result.code)
                                .message(msg)
                                .update();
                        // Only this success path returns early, so a usable result never reaches
                        // the next handler.
                        return resp;
                    }

                    // 3.3.2 下发的IP不可用
                    errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 4) + result.body;
                    // The parsed response, including whatever entry parse() produced, is kept and
                    // relabelled with code 3 instead of a fresh response being built.
                    resp.code(3).httpCode(result.code).message(errorMsg).update();
                } else {
                    // Reached for a non-success status or an empty body; for example, a successful
                    // status with an empty body still lands here with code 4.
                    int httpCode = result.code;
                    errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 42) + httpCode
                            + Base64DecryptUtils.decrypt(new byte[]{}, 99) + result.body;
                    resp = new DnsResponse.DnsResultBuilder(chain, this).code(4)
                            .httpCode(httpCode)
                            .message(errorMsg)
                            .build();
                }
            } catch (HttpException e) {
                errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 209) + e;
                // httpCode -1 because no HTTP status was obtained; only HttpException is caught at
                // this level.
                resp = new DnsResponse.DnsResultBuilder(chain, this).code(2)
                        .httpCode(-1).message(errorMsg).build();
            }
        }

        // 4.交给下一个handler或返回失败
        boolean loggable = Logger.isLoggable;
        if (loggable) {
            // Every path that reaches this point has assigned errorMsg, so the failure reason is
            // always logged before any hand-off.
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 165), errorMsg);
        }
        if (chain.next() != null) {
            if (loggable) {
                String str = HexDecryptUtils.decrypt(new byte[]{}, 200) + chain.next().getName()
                        + HexDecryptUtils.decrypt(new byte[]{}, 75);
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 18), str);
            }
            // The downstream response overwrites this handler's failure response, so codes 1 to 4
            // and -2 are returned only when this is the last handler.
            resp = chain.proceed();
        }
        return resp;
    }
}
