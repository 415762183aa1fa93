/*
 * Static helpers for the resolver's strings and addresses: joining and splitting host lists,
 * ordering or excluding addresses, and building cache keys. They also filter hosts and IPs against
 * reject patterns, validate IP and hostname text, and hex-encode message digests. The two filters
 * share one scheme: a blank pattern is skipped, patterns with a particular leading text get a
 * fixed prefix, and an exact or whole-string regex match rejects. retainAllowedIps is the only
 * helper that changes its argument, replacing a DnsCacheEntry's address list. Patterns and
 * separators come from Base64DecryptUtils and HexDecryptUtils.
 */
package com.vivo.httpdns.device;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.core.IpFamily;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @Description 网络工具类
 */
public class NetUtils {

    private static Pattern ipPattern = Pattern.compile(
            Base64DecryptUtils.decrypt(new byte[]{}, 116)
    );

    /**
     * toHex indexes this table with values 0 to 15, so it must hold at least 16 characters.
     */
    private static final char[] hexDigits = Base64DecryptUtils.decrypt(new byte[]{}, 244).toCharArray();

    public static String join(String[] results) {
        // Null input gives null and an empty array gives "". The separator goes only between
        // items, and a null item is appended as the text null.
        if (results == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < results.length; i++) {
            if (i != 0) {
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 101));
            }
            builder.append(results[i]);
        }
        return builder.toString();
    }

    public static String buildKey(String host, IpFamily type) {
        // BOTH cannot form a single key and is refused. A null type passes this check and then
        // throws NullPointerException at the enum switch.
        if (type == IpFamily.BOTH) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 165));
        }
        StringBuilder builder = new StringBuilder();
        builder.append(host);
        switch (type) {
            case IPV6:
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 236));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 188));
                break;
            case IPV4:
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 181));
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 68));
                break;
            default:
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 86));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 209));
        }
        // The network detail is prepended, so one host and family under two different detail
        // strings yields two different keys.
        return NetworkStateUtils.getNetworkDetail() + Base64DecryptUtils.decrypt(new byte[]{}, 199) + builder.toString();
    }

    public static String[] preferFirst(String[] all, String[] preferred) {
        // Null or empty input gives a new empty array. With no preferred list, the original array
        // itself is returned, not a copy.
        if (all == null || all.length <= 0) {
            return new String[]{};
        }

        String[] results = all;
        if (preferred != null && preferred.length > 0) {
            List<String> preferredList = Arrays.asList(preferred);
            List<String> tempList = new ArrayList<>();
            // Every preferred entry goes first even if it is absent from all: all [a,b,c] with
            // preferred [c,x] gives [c,x,a,b].
            tempList.addAll(preferredList);
            for (String item : all) {
                if (!preferredList.contains(item)) {
                    tempList.add(item);
                }
            }
            results = tempList.toArray(new String[]{});
        }

        return results;
    }

    public static String[] splitHosts(String hosts) {
        if (TextUtils.isEmpty(hosts)) {
            return new String[]{};
        }

        // String.split drops trailing empty strings, so a trailing separator adds no blank host.
        return hosts.split(HexDecryptUtils.decrypt(new byte[]{}, 126));
    }

    private static final String prefixToken = Base64DecryptUtils.decrypt(new byte[]{}, 55);
    public static final String publicToken = Base64DecryptUtils.decrypt(new byte[]{}, 19);
    private static final String secretToken = Base64DecryptUtils.decrypt(new byte[]{}, 175);

    public static boolean isAllowedHost(String host, String[] filterList) {
        boolean isAllowedHost = false;
        // A null or empty host is never allowed, while a null or empty filter list allows every
        // other host.
        if (TextUtils.isEmpty(host)) {
            return isAllowedHost;
        }

        if (filterList == null) {
            isAllowedHost = true;
        } else {
            isAllowedHost = true;
            String temp;
            for (String filter : filterList) {
                if (TextUtils.isEmpty(filter)) {
                    continue;
                }
                // An exact match rejects at once. Otherwise the filter, possibly prefixed, is
                // still applied as a regex that must match the whole host, so filter a.b also
                // rejects host axb, and a malformed pattern throws PatternSyntaxException.
                if (filter.equals(host)) {
                    isAllowedHost = false;
                    break;
                } else if (filter.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 79))) {
                    temp = Base64DecryptUtils.decrypt(new byte[]{}, 56) + filter;
                } else {
                    temp = filter;
                }
                if (host.matches(temp)) {
                    isAllowedHost = false;
                    break;
                }
            }
        }

        return isAllowedHost;
    }

    /**
     * 记录中的每个 IP 都不在过滤列表中
     */
    public static boolean isAllowedEntry(DnsCacheEntry entry, String[] filterList) {
        // A null or address-less entry is refused. Otherwise one rejected address rejects the
        // whole entry, and an empty address string counts as rejected because isAllowedHost
        // refuses empty hosts.
        if (entry == null || entry.isEmpty()) {
            return false;
        }
        for (String ip : entry.getIps()) {
            if (!isAllowedHost(ip, filterList)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 服务器 IP 列表，如 "1.2.3.4,5.6.7.8" 或 ["1.2.3.4","5.6.7.8"]
     */
    public static String[] parseIps(String ips) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(ips)) {
            // Brackets and double quotes are removed, then runs of commas, semicolons and
            // whitespace split the text. A leading separator yields an empty first token, which is
            // dropped.
            for (String ip : ips.replaceAll("[\\[\\]\"]", "").split("[,;\\s]+")) {
                if (!ip.isEmpty()) {
                    result.add(ip);
                }
            }
        }
        return result.toArray(new String[0]);
    }

    public static boolean retainAllowedIps(DnsCacheEntry entry, String[] rejectPatterns) {

        if (entry == null) {
            return false;
        }

        // Only the first address is format-checked; later ones are filtered as they are. With no
        // patterns, the entry passes untouched.
        if (entry.isIpInvalid()) {
            return false;
        }
        // 如果没有配置ip过滤列表,直接通过即可,无需过滤
        if (rejectPatterns == null || rejectPatterns.length == 0) {
            return true;
        }

        List<String> results = new ArrayList<>();
        final String[] ips = entry.getIps();
        int size = 0;
        for (String ip : ips) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            boolean matched = false;
            for (String filter : rejectPatterns) {
                String reg;
                if (TextUtils.isEmpty(filter)) {
                    continue;
                }
                if (filter.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 126))) {
                    reg = HexDecryptUtils.decrypt(new byte[]{}, 172) + filter;
                } else {
                    reg = filter;
                }
                boolean isMatch = reg.equals(ip) || ip.matches(reg);
                if (isMatch) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                results.add(ip);
                size++;
            }
        }

        // Kept addresses replace the entry's list in their original order. If every address was
        // rejected, false is returned and the entry keeps its old list.
        if (!results.isEmpty()) {
            String[] kept = new String[size];
            for (int i = 0; i < kept.length; i++) {
                kept[i] = results.get(i);
            }
            entry.setIps(kept);
            return true;
        }

        return false;
    }

    public static boolean isIpAddress(String ip) {
        return ip != null && ip.length() >= 7 && ip.length() <= 15 &&
                !ip.equals("")
                && ipPattern.matcher(ip).matches();
    }

    public static String digestHex(String value) {
        MessageDigest digest = null;
        try {
            // If the named digest is unavailable, the failure is logged when logging is enabled
            // and "" is returned instead of throwing. A null value throws NullPointerException at
            // getBytes.
            final String name = HexDecryptUtils.decrypt(new byte[]{}, 76);
            digest = MessageDigest.getInstance(name);
        } catch (NoSuchAlgorithmException e) {
            if (Logger.isLoggable) {
                final String name2 = HexDecryptUtils.decrypt(new byte[]{}, 87);
                final String info = Base64DecryptUtils.decrypt(new byte[]{}, 173);
                Logger.error(name2, info, e);
            }
        }
        if (digest == null) {
            return "";
        }
        digest.update(value.getBytes(), 0, value.length());
        return toHex(digest.digest());
    }

    private static String toHex(byte[] bytes) {
        char[] result = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            // Masking with 0xFF before the shift stops sign extension: byte -1 gives hi 15 and lo
            // 15. Each byte becomes two table characters, so the output is twice the input length.
            int hi = (b & 0xFF) >>> 4;
            int lo = b & 0x0F;
            result[index++] = hexDigits[hi];
            result[index++] = hexDigits[lo];
        }
        return new String(result);
    }

    public static String digestHexAlt(String value) {
        MessageDigest digest = null;
        try {
            // Same flow as digestHex with another algorithm name and log text, so a missing
            // algorithm also yields "" rather than an exception.
            final String name = Base64DecryptUtils.decrypt(new byte[]{}, 131);
            digest = MessageDigest.getInstance(name);
        } catch (NoSuchAlgorithmException e) {
            if (Logger.isLoggable) {
                final String name2 = HexDecryptUtils.decrypt(new byte[]{}, 32);
                final String info = Base64DecryptUtils.decrypt(new byte[]{}, 103);
                Logger.error(name2, info, e);
            }
        }
        if (digest == null) {
            return "";
        }
        digest.update(value.getBytes(), 0, value.length());
        return toHex(digest.digest());
    }

    // Returns true unless the lookup or probe throws; the probe result itself is not used
    private boolean isReachable2(String domain) {
        try {
            // The timed span covers both the name lookup and the probe, which waits at most 1000
            // ms. An unknown host surfaces as an IOException.
            long start = System.currentTimeMillis();
            InetAddress.getByName(domain).isReachable(1000);
            long end = System.currentTimeMillis();
            if (Logger.isLoggable) {
                final String tag = HexDecryptUtils.decrypt(new byte[]{}, 43);
                final String msg = HexDecryptUtils.decrypt(new byte[]{}, 56);
                Logger.info(tag, msg + (end - start));
            }
            return true;
        } catch (IOException e) {

        }

        return false;
    }

    public static boolean isValidHostname(String hostname) {
        boolean valid = false;
        try {
            if (!TextUtils.isEmpty(hostname)) {
                char[] valueList = hostname.toCharArray();
                int length = valueList.length;
                // Only total length up to 255 and the character set are checked: ASCII letters,
                // digits, dot and hyphen. So my_host.com fails on the underscore.
                if (length > 0 && length <= 255) {
                    valid = true;
                    for (char ch : valueList) {
                        if ((ch < 'A' || ch > 'Z')
                                && (ch < 'a' || ch > 'z')
                                && (ch < '0' || ch > '9')
                                && ch != '.'
                                && ch != '-') {
                            valid = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    public static String trimOrEmpty(String hostname) {
        return TextUtils.isEmpty(hostname) ? "" : hostname.trim();
    }

    public static String[] excludeItems(String[] allItems, String[] exclude) {
        // Null or empty input gives a new empty array. With nothing to exclude, the original array
        // is returned.
        if (allItems == null || allItems.length <= 0) {
            return new String[]{};
        }

        String[] results = allItems;
        if (exclude != null && exclude.length > 0) {
            List<String> excludeList = Arrays.asList(exclude);
            List<String> tempList = new ArrayList<>();
            // Order is kept and every copy of an excluded value is dropped: [a,b,a,c] excluding
            // [a] gives [b,c].
            for (String item : allItems) {
                if (!excludeList.contains(item)) {
                    tempList.add(item);
                }
            }
            results = tempList.toArray(new String[]{});
        }

        return results;
    }
}
