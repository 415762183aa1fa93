/*
 * Parses a JSON body that groups results by host, and reads the entry for the requested host only
 * when the response status code is 200. Along the way it copies the body's domains string into the
 * DnsResponse and tags a successful entry with the body's version number. Every other path returns
 * an entry with only the requested host: empty body, bad JSON, non-200 status, missing host object
 * or missing address array.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析按 host 分组的格式
 * 仅在响应状态码为 200 时解析
 * 记录规则 version
 */
public class StatusResponseParser implements Adapter {

    @Override
    public DnsCacheEntry parseResult(DnsResponse response,
                        HttpRequest request, Config config, String body) {
        DnsCacheEntry dnsCacheEntry;

        if (TextUtils.isEmpty(body)) {
            dnsCacheEntry = DnsCacheEntry.create(request.getHost());
            return dnsCacheEntry;
        }

        JSONObject dnsListJson = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                dnsListJson = new JSONObject(body);
            } catch (Exception e) {
                // 非法 JSON，按空结果处理
            }
        }

        if (dnsListJson == null) {
            dnsCacheEntry = DnsCacheEntry.create(request.getHost());
            return dnsCacheEntry;
        } else {
            String domains = dnsListJson.optString(HexDecryptUtils.decrypt(new byte[]{},177));

            // The domains string is set before the status check, so it is recorded even for a
            // non-200 reply. optString gives an empty string when the field is absent.
            if(response != null) {
                //提取出HTTPReponse中的domains
                response.setDomains(domains);
            }

            int version = dnsListJson.optInt(HexDecryptUtils.decrypt(new byte[]{},206));
            JSONObject domainJSONContent = dnsListJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{},162));

            // A null response counts as a failed status, so the per-host object is never read
            // without one.
            if ((response != null && response.getStatusCode() == 200) && domainJSONContent != null) {
                // The lookup uses the exact requested host name. If the body groups results under
                // a different key, this returns null and the request gets a host-only entry.
                JSONObject hostJSON = domainJSONContent.optJSONObject(request.getHost());

                if (hostJSON == null) {
                    dnsCacheEntry = DnsCacheEntry.create(request.getHost());
                    return dnsCacheEntry;
                }
                int ttl = hostJSON.optInt(HexDecryptUtils.decrypt(new byte[]{},158));
                JSONArray ipsArray = hostJSON.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},57));

                if (ipsArray == null) {
                    dnsCacheEntry = DnsCacheEntry.create(request.getHost());
                    return dnsCacheEntry;
                } else {
                    // Unlike the flat parser, an empty address array still builds an entry here,
                    // with zero addresses and the parsed TTL.
                    String[] ips = new String[ipsArray.length()];
                    for (int i = 0; i < ipsArray.length(); i++) ips[i] = ipsArray.optString(i);

                    dnsCacheEntry = DnsCacheEntry.create(request.getHost(), ips, ttl);
                    // The version is 0 when the field is absent, because optInt falls back to 0.
                    dnsCacheEntry.setVersion(version);
                    return dnsCacheEntry;
                }
            } else {
                dnsCacheEntry = DnsCacheEntry.create(request.getHost());
                return dnsCacheEntry;
            }
        }
    }
}
