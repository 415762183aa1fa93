/*
 * Holds one resolved address entry as a mutable object that callers fill in and then turn into
 * JSON or a readable string. The constructor fixes the type, the ip and the creation time, and the
 * other fields start at Java defaults until the chained setters fill them. toJson always writes a
 * core set of fields. It adds protocol, extra and port only after setVerbose(true), and writes
 * prefetch and fallback only when they are true. DnsRecord.create reads endTime, path, ip and
 * startTime from these entries, and DnsRecord.toJson nests each entry's toJson output.
 */
package com.vivo.httpdns.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsEntry {

    private String extra;

    /**
     * Only ever written to JSON as true; when false the key is left out entirely rather than
     * written as false.
     */
    private boolean fallback;

    // time this entry was created
    private final long createdAt;
    public static final String KEY_NAME = null;

    private String name;
    private boolean enabled;
    private int weight;
    /**
     * Defaults to 0 until setEndTime; DnsRecord.create copies the first entry's value into the
     * record timestamp.
     */
    private long endTime;
    private String address;

    /**
     * Has no setter, so the value given to the constructor is the one kept for the object's
     * lifetime.
     */
    private String ip;

    private int type;

    // when set, protocol, extra and port are included in the JSON output
    private boolean verbose;

    private String canonicalName;
    private boolean prefetch;
    private String protocol;

    private boolean secure;
    /**
     * Stays 0 unless setPort is called, and reaches the JSON output only in verbose mode.
     */
    private int port;

    /**
     * DnsRecord.create subtracts this from the first entry's endTime in its verbose log, so the
     * two should use the same clock unit.
     */
    private long startTime;

    private String path;
    public static final String KEY_ENABLED = null;
    public static final String KEY_SECURE = null;
    public static final String KEY_PATH = null;
    public static final String KEY_START_TIME = null;
    public static final String KEY_TYPE = null;
    public static final String KEY_CANONICAL_NAME = null;
    public static final String KEY_ADDRESS = null;
    public static final String KEY_WEIGHT = null;
    public static final String KEY_PROTOCOL = null;
    public static final String KEY_EXTRA = null;
    public static final String KEY_PORT = null;
    public static final String KEY_PREFETCH = null;
    public static final String KEY_FALLBACK = null;

    /**
     * createdAt is read from the wall clock exactly once here and is final; every other field is
     * null, false or 0 until a setter runs.
     */
    public DnsEntry(int type, String ip) {
        this.createdAt = System.currentTimeMillis();
        this.ip = ip;
        this.type = type;
    }

    /**
     * Each setter returning this allows chaining, e.g. new DnsEntry(t,
     * ip).setName(n).setPort(443).setWeight(5) yields one fully built entry.
     */
    public DnsEntry setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DnsEntry setName(String name) {
        this.name = name;
        return this;
    }

    public DnsEntry setType(int type) {
        this.type = type;
        return this;
    }

    public DnsEntry setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public DnsEntry setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public DnsEntry setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getExtra() {
        return this.extra;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getWeight() {
        return this.weight;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getAddress() {
        return this.address;
    }

    public String getIp() {
        return this.ip;
    }

    public int getType() {
        return this.type;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public boolean isPrefetch() {
        return this.prefetch;
    }

    public boolean isSecure() {
        return this.secure;
    }

    public boolean isFallback() {
        return this.fallback;
    }

    /**
     * Builds a fresh JSONObject on every call, so later setter calls are reflected the next time
     * it runs. With org.json, putting a null value removes the key, so a null name, path,
     * canonicalName or address produces no key at all.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), this.name);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), this.enabled);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), this.secure);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 118), this.path);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 133), this.startTime);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), this.type);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 214), this.canonicalName);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), this.address);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 39), this.weight);
            // port is written even when it is 0, but protocol and extra vanish from the output if
            // they are null.
            if (this.verbose) {
                json.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), this.protocol);
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 193), this.extra);
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 30), this.port);
            }
            if (this.prefetch) {
                json.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), true);
            }
            if (this.fallback) {
                json.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 207));
        sb.append(this.name);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 157));
        sb.append(this.enabled);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 132));
        sb.append(this.secure);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 133));
        sb.append(this.path);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 141));
        sb.append(this.startTime);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 230));
        sb.append(this.protocol);
        sb.append("'");
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 115));
        sb.append(this.address);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 47));
        sb.append(this.type);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 144));
        sb.append(this.canonicalName);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 67));
        sb.append(this.extra);
        sb.append("'");
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 191));
        sb.append(this.port);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 111));
        sb.append(this.weight);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 218));
        sb.append(this.prefetch);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 39));
        sb.append(this.fallback);
        sb.append("}");
        return sb.toString();
    }

    public DnsEntry setPath(String path) {
        this.path = path;
        return this;
    }

    public DnsEntry setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public DnsEntry setCanonicalName(String canonicalName) {
        this.canonicalName = canonicalName;
        return this;
    }

    public DnsEntry setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public DnsEntry setFallback(boolean fallback) {
        this.fallback = fallback;
        return this;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public DnsEntry setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public DnsEntry setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public DnsEntry setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
        return this;
    }

    public int getPort() {
        return this.port;
    }

    public String getCanonicalName() {
        return this.canonicalName;
    }

    public DnsEntry setPort(int port) {
        this.port = port;
        return this;
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain and has
     * to be called separately before toJson.
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
