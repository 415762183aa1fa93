/*
 * Turns an HTTP DNS reply body into a DnsCacheEntry by reading it as a JSON object that carries a
 * status code and a message next to the host, TTL and address lists. When the code is below 400
 * and the message is empty, it keeps only the address list that matches the request's IP family.
 * Every other case yields an entry that holds just the requested host.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpFamily;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析错误 返回的结果 只解析处理请求成功并且 没有对应的错误返回码的记录请求
 */
public class ErrorResponseParser implements Adapter {

    @Override
    public DnsCacheEntry parseResult(DnsResponse response, HttpRequest request, Config config, String body) {
        DnsCacheEntry dnsCacheEntry;

        // An empty or null body returns a host-only entry at once, so the JSON parse below never
        // runs on empty input.
        if (TextUtils.isEmpty(body)) {
            dnsCacheEntry = DnsCacheEntry.create(request.getHost());
            return dnsCacheEntry;
        }

        JSONObject dnsListJson = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                // Any parse failure leaves dnsListJson null, and the next branch turns that into a
                // host-only entry instead of an exception.
                dnsListJson = new JSONObject(body);
            } catch (Exception e) {
                // 非法 JSON，按空结果处理
            }
        }

        if (dnsListJson == null) {
            dnsCacheEntry = DnsCacheEntry.create(request.getHost());
            return dnsCacheEntry;
        } else {
            int code = dnsListJson.optInt(HexDecryptUtils.decrypt(new byte[]{},164));
            String msg = dnsListJson.optString(Base64DecryptUtils.decrypt(new byte[]{},145));
            // optInt returns 0 when the code field is missing, so a body with neither code nor
            // message counts as success. For example, code 200 with an empty message is parsed,
            // but code 404 is not.
            if (code < 400 && TextUtils.isEmpty(msg)) {
                String host = dnsListJson.optString(HexDecryptUtils.decrypt(new byte[]{},48));
                // When the body has no host, the requested host keeps the entry keyed the same as
                // the lookup.
                if (TextUtils.isEmpty(host)) host = request.getHost();
                int ttl = dnsListJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},220));
                JSONArray ipsArray = dnsListJson.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},34));
                String[] ips = new String[0];
                // The first array is read only for IPv4 requests. For any other family, ips stays
                // an empty array at this point.
                if (ipsArray != null && request.getIpFamily() == IpFamily.IPV4) {
                    ips = new String[ipsArray.length()];
                    for (int i = 0; i < ipsArray.length(); i++) {
                        ips[i] = ipsArray.optString(i);
                    }
                }

                JSONArray ipsV6Array = dnsListJson.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},148));
                // For IPv6 requests this array replaces ips. A request of neither family ends with
                // zero addresses.
                if (ipsV6Array != null && request.getIpFamily() == IpFamily.IPV6) {
                    ips = new String[ipsV6Array.length()];
                    for (int i = 0; i < ipsV6Array.length(); i++)
                        ips[i] = ipsV6Array.optString(i);
                }

                // This entry gets an explicit creation time from nowSeconds, which the other
                // parsers here do not pass.
                dnsCacheEntry = DnsCacheEntry.create(host, ips, ttl, DnsCacheEntry.nowSeconds());
                return dnsCacheEntry;
            } else {
                // The error text is built only when logging is enabled, so the string
                // concatenation is skipped otherwise.
                if (Logger.isLoggable) {
                    String errorMsg = Base64DecryptUtils.decrypt(new byte[]{},36) + code + Base64DecryptUtils.decrypt(new byte[]{},80) + msg;
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{},164), errorMsg);
                }
                dnsCacheEntry = DnsCacheEntry.create(request.getHost());
                return dnsCacheEntry;
            }
        }
    }
}
