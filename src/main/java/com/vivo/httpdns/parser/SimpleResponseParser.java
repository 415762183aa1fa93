/*
 * Parses a flat JSON body in which the host, the TTL and an address array sit side by side, and
 * builds a DnsCacheEntry for the request. An empty body, invalid JSON, a missing array or an empty
 * array each fall back to an entry that holds only the requested host.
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
 * 解析 host、ttl 与 ip 列表平铺在同一个 JSON 对象中的格式
 */
public class SimpleResponseParser implements Adapter {

    @Override
    public DnsCacheEntry parseResult(
            DnsResponse response, HttpRequest request, Config config, String body) {
        DnsCacheEntry dnsCacheEntry;

        if (TextUtils.isEmpty(body)) {
            dnsCacheEntry = DnsCacheEntry.create(request.getHost());
            return dnsCacheEntry;
        }

        JSONObject dnsListJson = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                // A malformed body is caught here and leaves dnsListJson null. The branch below
                // then handles it as an empty result.
                dnsListJson = new JSONObject(body);
            } catch (Exception e) {
                // 非法 JSON，按空结果处理
            }
        }


        if (dnsListJson == null) {
            dnsCacheEntry = DnsCacheEntry.create(request.getHost());
            return dnsCacheEntry;
        } else {
            String host = dnsListJson.optString(HexDecryptUtils.decrypt(new byte[]{},70));
            // optInt returns 0 when the TTL field is absent or not numeric, and that 0 is passed
            // to the entry unchanged.
            int ttl = dnsListJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},183));
            JSONArray ipsArray = dnsListJson.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},199));
            if (ipsArray == null) {
                dnsCacheEntry = DnsCacheEntry.create(request.getHost());
                return dnsCacheEntry;
            } else {
                String[] ips = new String[ipsArray.length()];
                for (int i = 0; i < ipsArray.length(); i++) ips[i] = ipsArray.optString(i);
                // An array such as [] has length 0 and is handled like a missing array, so no
                // entry with zero addresses is built here.
                if (ips.length == 0) {
                    dnsCacheEntry = DnsCacheEntry.create(request.getHost());
                    return dnsCacheEntry;
                } else {
                    // The host from the body replaces the requested host only when it is non-empty
                    // and at least one address was found.
                    if (TextUtils.isEmpty(host)) host = request.getHost();
                    dnsCacheEntry = DnsCacheEntry.create(host, ips, ttl);
                }
            }
        }
        return dnsCacheEntry;
    }
}
