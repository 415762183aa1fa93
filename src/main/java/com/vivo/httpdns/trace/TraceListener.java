/*
 * Turns a DNS response into a record of the host plus one entry per IP, each tagged with the
 * response's resolve type, and sends the record's JSON to the collector.
 */
package com.vivo.httpdns.trace;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.model.DnsEntry;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 把每次解析的结果记录交给事件收集器
 */
public class TraceListener {

    private final BaseCollector collector;

    public TraceListener(BaseCollector collector) {
        this.collector = collector;
    }

    public void onResponse(String host, DnsResponse response) {
        // With no collector, nothing is built. A null response, an unusable entry or a null IP
        // list still sends a record, with an empty entry list.
        if (collector == null) {
            return;
        }
        List<DnsEntry> entries = new ArrayList<>();
        if (response != null && response.getData() != null && response.getData().getIps() != null) {
            for (String ip : response.getData().getIps()) {
                entries.add(new DnsEntry(response.getResolveType(), ip));
            }
        }
        collector.onEvent(DnsRecord.create(host, entries).toJson());
    }
}
