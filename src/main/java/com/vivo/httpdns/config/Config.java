/*
 * Holds the synced HttpDns settings, with each annotated field bound to a preference key and all
 * fields loaded by readAll(true) in the constructor. The sync chain writes new values through the
 * chained setters and then calls success(), which marks the round done and calls apply(). The two
 * unannotated fields, server and synced, have no preference key. Lookups read the servers, cache
 * time, guaranteed IPs and white list from here, and list values are JSON arrays parsed on each
 * read.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache.PrefsConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * HttpDns 配置：由配置同步写入，保存在 SharedPreferences
 */
@PrefsConfig.PrefName("httpdns_config")
public class Config extends PrefsConfig {

    @PrefField("data_version")
    private String dataVersion = "";
    @PrefField("delay_time")
    private int delayTime;
    /**
     * Default of 3600 seconds, so needsUpdate reports a stale config one hour after the last
     * update time.
     */
    @PrefField("expire_time")
    private int expireTime = 3600;
    @PrefField("provider")
    private int provider;
    @PrefField("strategy")
    private int strategy;
    /**
     * Default of 300 seconds of cache life for each lookup result.
     */
    @PrefField("cache_time")
    private int cacheTime = 300;
    @PrefField("scheme")
    private int scheme;
    @PrefField("forbid")
    private int forbid;
    @PrefField("error_ips")
    private String errorIps = "";
    @PrefField("monitor")
    private boolean monitorSwitch;
    @PrefField("pre_parse")
    private boolean preParseSwitch;
    @PrefField("ip_guaranteed")
    private boolean ipGuaranteedEnable;
    @PrefField("allow_http_only")
    private boolean allowHttpOnly;
    @PrefField("sample_ratio")
    private String sampleRatio = "";
    @PrefField("http_server_ips")
    private String httpServerIps = "";
    @PrefField("https_server_ips")
    private String httpsServerIps = "";
    /**
     * These three credential fields carry the GROUP_ENCRYPT group in their annotation; every other
     * field uses the default group.
     */
    @PrefField(value = "account_id", group = GROUP_ENCRYPT)
    private String accountId = "";
    @PrefField(value = "secret", group = GROUP_ENCRYPT)
    private String secret = "";
    @PrefField(value = "token", group = GROUP_ENCRYPT)
    private String token = "";
    @PrefField("back_domains")
    private String backDomains = "";
    @PrefField("white_list")
    private String whiteList = "";
    @PrefField("pre_parse_domains")
    private String preParseDomains = "";
    @PrefField("guaranteed_domain_ips")
    private String guaranteedDomainIps = "";
    @PrefField("update_time")
    private long updateTime;

    /**
     * 初始化时给的服务器（host:port），同步下发服务器之前使用
     */
    String server;

    /**
     * 本轮配置同步是否已完成
     */
    boolean synced;

    public Config(Context context, String appId) {
        super(context, appId);
        readAll(true);
    }

    public boolean isForbidden() {
        return forbid == 1;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    /**
     * 保底IP配置为 ["host=ip1,ip2", ...]，返回该域名的 IP
     */
    public String getGuaranteedIps(String host) {
        for (String item : parseArray(guaranteedDomainIps)) {
            int split = item.indexOf('=');
            // The key is trimmed before the compare but the host argument is not, so the host must
            // already be trimmed to match.
            if (split > 0 && item.substring(0, split).trim().equals(host)) {
                return item.substring(split + 1).trim();
            }
        }
        return "";
    }

    public String[] getErrorIpsOrRegexs() {
        // Plain comma split with no trimming, so "a, b" yields "a" and " b". An empty string
        // yields an empty array.
        return TextUtils.isEmpty(errorIps) ? new String[0] : errorIps.split(",");
    }

    /**
     * 解析结果的缓存时间，秒
     */
    public int getCacheTime() {
        return cacheTime;
    }

    public List<String> getWhiteList() {
        return parseArray(whiteList);
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public int getProvider() {
        return provider;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 配置的有效期，秒
     */
    public int getExpireTime() {
        return expireTime;
    }

    /**
     * 同步未成功时换下一个服务器
     */
    public boolean shouldShiftServer() {
        // True after load() resets synced and until success() runs, so a round that has not yet
        // succeeded keeps moving to the next server.
        return !synced;
    }

    /**
     * 解析服务器：同步下发的，没有时用初始化给的服务器
     */
    public String[] getDnsServers() {
        // The HTTPS list is used unless the scheme is not HTTPS and provider is exactly 3.
        // Example: provider 3 with scheme 0 picks httpServerIps, while provider 1 with scheme 0
        // still picks httpsServerIps.
        String ips = isHttps() || provider != 3 ? httpsServerIps : httpServerIps;
        if (!TextUtils.isEmpty(ips)) {
            return ips.split(",");
        }
        // With no synced list, this falls back to the single init server, or to an empty array
        // when none was given.
        return getConfigServers();
    }

    public String[] getConfigServers() {
        return TextUtils.isEmpty(server) ? new String[0] : new String[]{server};
    }

    public void success() {
        // Sets synced first, so shouldShiftServer turns false before the values are saved through
        // apply().
        synced = true;
        apply();
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbidden(int forbid) {
        this.forbid = forbid;
        return this;
    }

    public Config setErrorIpsStr(String errorIps) {
        this.errorIps = errorIps;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String[] ips) {
        // Stored comma-joined, the form that getDnsServers splits back into an array.
        this.httpServerIps = TextUtils.join(",", ips);
        return this;
    }

    public Config setHttpsServerIps(String[] ips) {
        this.httpsServerIps = TextUtils.join(",", ips);
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public void setBackDomains(String backDomains) {
        this.backDomains = backDomains;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    public void setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
    }

    public void setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns an empty list for empty or malformed JSON, because the JSONArray constructor throws
     * before anything is added. optString turns elements that are not strings into their string
     * form.
     */
    private static List<String> parseArray(String json) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            // 格式不对按空处理
        }
        return list;
    }
}
