/*
 * Parses a plain-text body by splitting it into an address part and a TTL part, then splits the
 * address part into single addresses. A non-empty body first notifies the request through
 * onResponseReceived. An empty body returns a host-only entry.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;

/**
 * 解析 split 的格式
 */
public class SplitResponseParser implements Adapter {

    private final String decodedConstant = Base64DecryptUtils.decrypt(new byte[]{},7);

    @Override
    public DnsCacheEntry parseResult(DnsResponse response, HttpRequest request, Config config, String body) {
        if (!TextUtils.isEmpty(body)) request.onResponseReceived();

        if (!TextUtils.isEmpty(body)) {
            String[] parts = body.split(Base64DecryptUtils.decrypt(new byte[]{},234));
            int ttl = 0;
            // If the TTL part is missing, or Integer.parseInt fails on it, ttl stays 0. The error
            // is only logged, and the addresses are still returned.
            if (parts.length > 1) {
                try {
                    ttl = Integer.parseInt(parts[1]);
                } catch (Throwable e) {
                    if (Logger.isLoggable)
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{},186), Base64DecryptUtils.decrypt(new byte[]{},97), e);
                }
            }
            // The entry is always keyed by the requested host, because this format carries no host
            // of its own.
            return DnsCacheEntry.create(request.getHost(), parts[0].split(Base64DecryptUtils.decrypt(new byte[]{},218)), ttl);
        }
        return DnsCacheEntry.create(request.getHost());
    }
}
