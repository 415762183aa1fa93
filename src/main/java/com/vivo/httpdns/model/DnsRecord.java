/*
 * Groups the entries resolved for one host into a record that can be serialized. Records come only
 * from the static create factory, which stamps a millisecond request id, an empty tag and a
 * timestamp taken from the first entry's end time. When verbose logging is on, create also logs
 * that first entry's path and end time. It then logs the first entry whose ip matches a fixed
 * string, with its start time and its elapsed time. ip, ttl, source, operator and region are
 * filled later through setters. toJson nests each entry's own JSON in an array.
 */
package com.vivo.httpdns.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsRecord {

    private static final String TAG = null;

    private String host;
    public static final String KEY_HOST = null;
    public static final String KEY_REQUEST_ID = null;
    public static final String KEY_TAG = null;
    /**
     * create never sets this, so it stays null until setIp is called.
     */
    private String ip;
    /**
     * Stays 0 until setTtl is called.
     */
    private int ttl;
    private String source;
    public static final String KEY_IP = null;
    public static final String KEY_TTL = null;

    private String requestId;
    public static final String KEY_SOURCE = null;

    private String tag;
    public static final String KEY_OPERATOR = null;
    public static final String KEY_REGION = null;

    private String region;
    public static final String KEY_TIMESTAMP = null;
    public static final String KEY_ENTRIES = null;

    /**
     * Equals the first entry's endTime, or 0 when create received a null or empty list.
     */
    private long timestamp;
    public static final String TRACKED_IP = null;
    private String operator;
    /**
     * Holds the very list passed to create rather than a copy, so later changes by the caller
     * appear in toJson and toString.
     */
    private List<DnsEntry> entries;

    /**
     * Private so that every record goes through create and gets its requestId and tag.
     */
    private DnsRecord() {

    }

    public static DnsRecord create(String host, List<DnsEntry> entries) {
        DnsRecord dnsRecord = new DnsRecord();
        dnsRecord.host = host;
        // The id comes from the current millisecond, so two records created in the same
        // millisecond share a requestId.
        dnsRecord.requestId = String.valueOf(System.currentTimeMillis());

        //init tag
        dnsRecord.tag = "";

        // With a null or empty list, entries stays null and timestamp stays 0; toJson then writes
        // an empty array.
        if (entries != null && !entries.isEmpty()) {
            // Only the first entry's endTime and path are read, and those values are used for the
            // whole record.
            long endTime = entries.get(0).getEndTime();
            String path = entries.get(0).getPath();
            // Logger.isVerbose is read once, so both logging blocks below agree even if the flag
            // changes meanwhile.
            boolean verbose = Logger.isVerbose;
            if (verbose) {
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                sb.append(path);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 160));
                sb.append(endTime);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 196));
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 67), sb.toString());
            }
            // The assignment happens whether or not logging is on; verbose affects only the
            // messages.
            dnsRecord.timestamp = endTime;
            dnsRecord.entries = entries;
            if (verbose) {
                for (DnsEntry dnsEntry : entries) {
                    // equals is called on the fixed string, so an entry with a null ip simply
                    // fails the match.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 196).equals(dnsEntry.getIp())) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 151));
                        sb2.append(path);
                        sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 33));
                        sb2.append(dnsEntry.getStartTime());
                        sb2.append(HexDecryptUtils.decrypt(new byte[]{}, 68));
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 127), sb2.toString());
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                        sb3.append(path);
                        sb3.append(Base64DecryptUtils.decrypt(new byte[]{}, 153));
                        // Elapsed time from the entry's start to the first entry's end, e.g.
                        // endTime 1500 and startTime 1200 log 300.
                        sb3.append(endTime - dnsEntry.getStartTime());
                        sb3.append(HexDecryptUtils.decrypt(new byte[]{}, 65));
                        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 117), sb3.toString());
                        // only the first matching entry is logged
                        break;
                    }
                }
            }
        }
        return dnsRecord;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRegion() {
        return this.region;
    }

    public int getTtl() {
        return this.ttl;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getIp() {
        return this.ip;
    }

    /**
     * Returns text rather than a JSONObject, and because org.json drops a key put with a null
     * value, unset fields such as ip or region are absent.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), this.host);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), this.requestId);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 223), this.tag);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), this.ip);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 246), this.ttl);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 221), this.source);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), this.operator);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 96), this.region);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), this.timestamp);
            JSONArray array = new JSONArray();
            List<DnsEntry> list = this.entries;
            // The array is put even when empty, so the entries key is present whenever
            // serialization gets this far.
            if (list != null) {
                for (DnsEntry dnsEntry : list) {
                    array.put(dnsEntry.toJson());
                }
            }
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 150), array);
        } catch (JSONException e) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 87),
                        HexDecryptUtils.decrypt(new byte[]{}, 218), e);
            }
        }
        return json.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 62));
        sb.append(this.host);
        sb.append("'");
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 99));
        sb.append(this.requestId);
        sb.append("'");
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        sb.append(this.tag);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 15));
        sb.append(this.ip);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 3));
        sb.append(this.ttl);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 91));
        sb.append(this.source);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 170));
        sb.append(this.operator);
        sb.append("'");
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 56));
        sb.append(this.region);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 31));
        sb.append(this.timestamp);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 206));
        // List.toString calls each DnsEntry.toString, so every entry's fields appear inline, and a
        // null list prints as null.
        sb.append(this.entries);
        sb.append("}");
        return sb.toString();
    }

    public String getOperator() {
        return this.operator;
    }

    public String getTag() {
        return this.tag;
    }

    public String getHost() {
        return this.host;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }
}
