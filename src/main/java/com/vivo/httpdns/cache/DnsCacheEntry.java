/*
 * Holds one resolved host record: its IP list, a TTL and resolution time in whole seconds, an
 * address-family type, and a signature key from NetUtils.buildKey. Every create overload funnels
 * into the four-argument one, which sets the type to IPv4 and computes the signature at that
 * moment. Freshness is judged two ways, both against nowSeconds: isExpired uses the entry's own
 * TTL, and isCacheExpired uses the configured cache time. updateState records the latest state and
 * also accumulates selected states as bit flags.
 */
package com.vivo.httpdns.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpFamily;
import com.vivo.httpdns.device.NetUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * @Description DnsCacheEntry
 * 域名解析信息
 */
public class DnsCacheEntry {
    private String host;
    private String[] ips;
    private int type;
    private int ttl;
    private long timestamp;
    private String signature;
    private int httpStatus = 200;
    private long version = -1L;
    private boolean fromCache = false;
    private int state = 0;
    private String cname;
    /**
     * Bit set written only through addFlag, so only the values 2 and 4 ever appear as bits, and no
     * method here clears them.
     */
    private int flags = 0; // 状态标记,初始化0

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String[] getIps() {
        return ips;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DnsCacheEntry that = (DnsCacheEntry) o;
        // Compares version, type, ttl, timestamp, host, IP contents and signature. It ignores
        // httpStatus, fromCache, state, cname and flags, which keeps it consistent with hashCode.
        return version == that.version &&
                type == that.type &&
                ttl == that.ttl &&
                timestamp == that.timestamp &&
                objectsEqual(host, that.host) &&
                Arrays.equals(ips, that.ips) &&
                objectsEqual(signature, that.signature);
    }

    public String getCname() {
        return cname;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Boxes the scalar fields so Arrays.hashCode combines them with the same null handling as
        // equals. The IP array is hashed by content and folded in with a multiplier of 31.
        int result = Arrays.hashCode(new Object[]{version, host, type, ttl, timestamp, signature});
        return 31 * result + Arrays.hashCode(ips);
    }

    public int getTtl() {
        return ttl;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    public boolean isIpInvalid() {
        if (ips == null) {
            return true;
        }
        if (ips.length == 0) {
            return true;
        }
        String ip = ips[0];
        return !NetUtils.isIpAddress(ip);
    }

    public boolean isExpired() {
        // The comparison is strict. With timestamp 1000 and ttl 60, the entry is still fresh at
        // second 1060 and expired from 1061. A ttl of 0, the factory default, expires once a full
        // second has passed.
        return nowSeconds() - timestamp > ttl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isFailed() {
        return state == 8;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 107) + version +
                Base64DecryptUtils.decrypt(new byte[]{}, 85) + host + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 152) + Arrays.toString(ips) +
                Base64DecryptUtils.decrypt(new byte[]{}, 29) + type +
                Base64DecryptUtils.decrypt(new byte[]{}, 44) + ttl +
                HexDecryptUtils.decrypt(new byte[]{}, 58) + timestamp +
                HexDecryptUtils.decrypt(new byte[]{}, 189) + signature + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 62) + fromCache +
                '}';
    }

    private boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static DnsCacheEntry create(String host) {
        return create(host, new String[0], 0, nowSeconds());
    }

    public static DnsCacheEntry create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    public static DnsCacheEntry create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, nowSeconds());
    }

    public static DnsCacheEntry create(String host, String[] ips, int ttl,
            long timestamp) {
        DnsCacheEntry dnsCacheEntry = new DnsCacheEntry();
        dnsCacheEntry.host = host;
        // The family is always IPv4 here. A later setType changes type but not the signature
        // already built for IPv4.
        IpFamily dnType = IpFamily.IPV4;
        dnsCacheEntry.type = dnType.ordinal();
        dnsCacheEntry.ips = ips;
        dnsCacheEntry.ttl = ttl;
        dnsCacheEntry.timestamp = timestamp;
        // The key includes the network detail that NetUtils.buildKey prepends at creation time, so
        // the same host created under another network detail gets a different signature.
        dnsCacheEntry.signature = NetUtils.buildKey(host, dnType);
        return dnsCacheEntry;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void updateState(int state) {
        // State always changes, but only 2 and 4 are remembered in flags, so flags keep that
        // history after state moves on.
        setState(state);
        addFlag(state);
    }

    public boolean isCacheExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1) is 1, so the cache time is read as seconds. For example,
        // 300 with timestamp 1000 expires once the clock passes 1300, and a zero or negative value
        // makes every entry expired.
        long validDurationInSecond = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        if (validDurationInSecond <= 0) {
            return true;
        }
        long currentSecond = nowSeconds();
        return currentSecond - timestamp > validDurationInSecond;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void addFlag(int flag) {
        // Other values are ignored. addFlag(2) then addFlag(4) leaves flags at 6, and repeating
        // either call changes nothing.
        if (flag == 2 || flag == 4) {
            this.flags = this.flags | flag;
        }

    }

    public void setHost(String host) {
        this.host = host;
    }

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
