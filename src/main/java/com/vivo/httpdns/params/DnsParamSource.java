/*
 * Assembles the key-value parameter maps attached to outgoing HTTP requests, using a Config, the
 * request's host and a DeviceInfo snapshot taken once in the constructor. buildParams picks one of
 * four builders by the config's provider value. Three of those builders add an expiry two hours
 * ahead and, when a secret is set, a lowercase digest from NetUtils over host, secret and expiry.
 * Map writes here go through ParamsBuilder, which drops pairs whose key or value is empty, so
 * absent device or config values leave their key out. ParamEntry is the mutable pair that
 * DeviceInfo fills at construction, including a UUID read from or written to SharedPreferences.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.AppInfoUtils;
import com.vivo.httpdns.device.DeviceUtils;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each map-returning method builds a fresh HashMap, so callers may change a result without
 * affecting later calls.
 */
public class DnsParamSource implements ParamSource {

    private static final String EMPTY_TAG = null;
    /**
     * Filled once in the constructor, which reads SharedPreferences and may write to it, so
     * building this class touches storage on the calling thread.
     */
    private final DeviceInfo deviceInfo;
    /**
     * Provider, secret, account id, token, data version and the HTTPS flag are read from this on
     * every build call rather than cached, so the next map reflects the Config's current values.
     */
    private final Config config;

    public DnsParamSource(Context context, String appId, Config config) {
        this.deviceInfo = new DeviceInfo(context, appId);
        this.config = config;
    }

    /**
     * Returns the entry that getAppIdField hands back, which DeviceInfo fills from
     * AppInfoUtils.getVersionCode, not the package name held in deviceInfo.appId.
     */
    @Override
    public String getDeviceId() {
        return DeviceInfo.getAppIdField(this.deviceInfo).value;
    }

    /**
     * Starts from getBaseParams and adds four pairs: two whose key and value are both fixed
     * decrypted constants, the config's data version and the UUID. Because ParamsBuilder skips
     * empty values, an empty data version leaves its key out, and a key already present from the
     * base map would be replaced.
     */
    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> map = getBaseParams();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.putParam(map, Base64DecryptUtils.decrypt(new byte[]{}, 36),
                HexDecryptUtils.decrypt(new byte[]{}, 211));
        String dataVersion = this.config.getDataVersion();
        paramsBuilder.putParam(map, HexDecryptUtils.decrypt(new byte[]{}, 131), dataVersion);
        String uuid = getUuid();
        paramsBuilder.putParam(map, HexDecryptUtils.decrypt(new byte[]{}, 133), uuid);
        paramsBuilder.putParam(map, HexDecryptUtils.decrypt(new byte[]{}, 84),
                Base64DecryptUtils.decrypt(new byte[]{}, 136)
        );
        return map;
    }

    /**
     * Returns the UUID fixed when DeviceInfo was built; SharedPreferences is not read again.
     */
    @Override
    public String getUuid() {
        return DeviceInfo.getUuidField(this.deviceInfo).value;
    }

    /**
     * Holds the result of AppInfoUtils.getPackageOrDefault, not the version-code entry that
     * getDeviceId returns.
     */
    @Override
    public String getAppId() {
        return this.deviceInfo.appId.value;
    }

    /**
     * Copies eight DeviceInfo entries into a new map through putEntryParam, which drops any entry
     * whose value is empty or null, such as carrierInfo when DeviceUtils.getDeviceName gave empty
     * text. The UUID entry is not part of this map.
     */
    @Override
    public Map<String, String> getBaseParams() {
        Map<String, String> fields = new HashMap<>();
        ParamsBuilder builder = new ParamsBuilder();
        builder.putEntryParam(fields, DeviceInfo.getOsVersionField(this.deviceInfo));
        // This is the deviceId entry holding the version code; the package name is added
        // separately from deviceInfo.appId a few calls later.
        builder.putEntryParam(fields, DeviceInfo.getAppIdField(this.deviceInfo));
        builder.putEntryParam(fields, DeviceInfo.getDeviceModelField(this.deviceInfo));
        builder.putEntryParam(fields, DeviceInfo.getCarrierInfoField(this.deviceInfo));
        builder.putEntryParam(fields,
                DeviceInfo.getNetworkTypeField(this.deviceInfo));
        builder.putEntryParam(fields,
                this.deviceInfo.appId);
        builder.putEntryParam(fields,
                DeviceInfo.getSdkVersionField(this.deviceInfo));
        builder.putEntryParam(fields,
                DeviceInfo.getRegionInfoField(this.deviceInfo));
        return fields;
    }

    /**
     * Always the text "1800", set in the DeviceInfo constructor.
     */
    @Override
    public String getSdkVersion() {
        return DeviceInfo.getSdkVersionField(this.deviceInfo).value;
    }

    /**
     * Used when the provider is 4. Adds account id, host and an expiry in epoch seconds, then a
     * signature only if the config secret is non-empty. With an empty secret the error is logged
     * and the map returns unsigned, still carrying account id, host and expiry. A null account id
     * or host is dropped by putEntryParam rather than throwing.
     */
    private Map<String, String> buildAccountSignedParams(HttpRequest httpRequest) {
        Map<String, String> map = new HashMap<>();
        ParamsBuilder builder = new ParamsBuilder();
        ParamEntry accountIdEntry = new ParamEntry(Base64DecryptUtils.decrypt(new byte[]{}, 197), this.config.getAccountId());
        builder.putEntryParam(map, accountIdEntry);
        ParamEntry hostEntry = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 110), httpRequest.getHost());
        builder.putEntryParam(map, hostEntry);
        // The signature stays valid for two hours from now.
        long expiryTime = (System.currentTimeMillis() / 1000L) + TimeUnit.HOURS.toSeconds(2L);
        String expiryStr = String.valueOf(expiryTime);
        ParamEntry expiryEntry = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 4), expiryStr);
        builder.putEntryParam(map, expiryEntry);
        // This local is only used for the emptiness test; the string to sign calls getSecret
        // again.
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 144),
                        Base64DecryptUtils.decrypt(new byte[]{}, 111));
            }
            return map;
        }
        // Verbose logging prints the host and a fixed mask in place of the secret; the signature
        // is logged once computed.
        if (Logger.isVerbose) {
            String event = HexDecryptUtils.decrypt(new byte[]{}, 194) + httpRequest.getHost();
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 44), event);
        }
        if (Logger.isVerbose) {
            String event = HexDecryptUtils.decrypt(new byte[]{}, 26) + "***";
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 213), event);
        }
        // Built as host, separator, secret, separator, expiry; the expiry is the same long already
        // stored in the map as text, so the signed and sent values match. With host "a.com" and
        // expiry 1000007200 the string ends in "1000007200".
        String stringToSign = httpRequest.getHost() + Base64DecryptUtils.decrypt(new byte[]{}, 239)
                + this.config.getSecret() + Base64DecryptUtils.decrypt(new byte[]{}, 174) + expiryTime;
        // Lowercased before use, so the parameter value does not depend on the letter case
        // NetUtils.digestHex returns.
        String signature = NetUtils.digestHex(stringToSign).toLowerCase();
        ParamEntry signEntry = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 175), signature);
        if (Logger.isVerbose) {
            String event = Base64DecryptUtils.decrypt(new byte[]{}, 179) + signature;
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 85), event);
        }
        // The signature is put last; the three earlier entries are already in the map whether or
        // not this step runs.
        builder.putEntryParam(map, signEntry);
        return map;
    }
    
    /**
     * Used when the provider is 3. The declared Exception is caught in buildParams, which then
     * returns its empty map instead.
     */
    private Map<String, String> buildHttpsParams(HttpRequest httpRequest) throws Exception {
        Map<String, String> map = new HashMap<>();
        ParamsBuilder builder = new ParamsBuilder();
        // Host and token are added only when config.isHttps() is true; isHttps is read on each
        // call.
        if (this.config.isHttps()) {
            ParamEntry hostEntry = new ParamEntry(
                    Base64DecryptUtils.decrypt(new byte[]{}, 15),
                    httpRequest.getHost());
            builder.putEntryParam(map, hostEntry);
            ParamEntry tokenEntry = new ParamEntry(
                    HexDecryptUtils.decrypt(new byte[]{}, 180),
                    this.config.getToken());
            builder.putEntryParam(map, tokenEntry);
        }
        // These two constant pairs are added regardless of isHttps, so a non-HTTPS config yields a
        // map holding only them.
        ParamEntry optionsEntry = new ParamEntry(
                HexDecryptUtils.decrypt(new byte[]{}, 198),
                Base64DecryptUtils.decrypt(new byte[]{}, 1));
        builder.putEntryParam(map, optionsEntry);
        ParamEntry flagsEntry = new ParamEntry(
                HexDecryptUtils.decrypt(new byte[]{}, 246),
                Base64DecryptUtils.decrypt(new byte[]{}, 157));
        builder.putEntryParam(map, flagsEntry);
        return map;
    }
    
    /**
     * Dispatches on config.getProvider(): 3 selects buildHttpsParams, 4 buildAccountSignedParams,
     * 2 buildSignedParams and 1 buildDefaultParams. Any other value, 0 included, returns the empty
     * map created first. Each branch logs its choice when Logger.isLoggable is set.
     */
    @Override
    public Map<String, String> buildParams(HttpRequest httpRequest) {
        // Starts empty so an unmatched provider or a failed buildHttpsParams still returns a
        // non-null map.
        Map<String, String> params = new HashMap<>();
        if (this.config.getProvider() == 3) {
            if (Logger.isLoggable) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 206),
                        HexDecryptUtils.decrypt(new byte[]{}, 155));
            }
            try {
                params = buildHttpsParams(httpRequest);
            } catch (Exception e) {
                if (Logger.isLoggable) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 87),
                            HexDecryptUtils.decrypt(new byte[]{}, 134), e);
                }
            }
        } else if (this.config.getProvider() == 4) {
            if (Logger.isLoggable) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                        Base64DecryptUtils.decrypt(new byte[]{}, 127));
            }
            params = buildAccountSignedParams(httpRequest);
        } else if (this.config.getProvider() == 2) {
            if (Logger.isLoggable) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 127),
                        HexDecryptUtils.decrypt(new byte[]{}, 195));
            }
            params = buildSignedParams(httpRequest);
        } else if (this.config.getProvider() == 1) {
            if (Logger.isLoggable) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 38),
                        HexDecryptUtils.decrypt(new byte[]{}, 18));
            }
            params = buildDefaultParams(httpRequest);
        }
        return params;
    }
    
    /**
     * Used when the provider is 2. Same steps as buildAccountSignedParams without the account id:
     * host, expiry, then a signature only when the secret is non-empty, otherwise an unsigned map
     * after logging. Each builder has its own copy of the signing recipe, so changing one does not
     * change the other.
     */
    private Map<String, String> buildSignedParams(HttpRequest httpRequest) {
        Map<String, String> map = new HashMap<>();
        ParamsBuilder builder = new ParamsBuilder();
        ParamEntry hostEntry = new ParamEntry(
                HexDecryptUtils.decrypt(new byte[]{}, 158),
                httpRequest.getHost());
        builder.putEntryParam(map, hostEntry);
        // Example: currentTimeMillis 1,000,000,123,456 divides to 1,000,000,123 seconds, plus
        // 7,200 gives 1,000,007,323; integer division drops the milliseconds.
        long expiryTime = (System.currentTimeMillis() / 1000L) + TimeUnit.HOURS.toSeconds(2L);
        String expiryStr = String.valueOf(expiryTime);
        ParamEntry expiryEntry = new ParamEntry(
                HexDecryptUtils.decrypt(new byte[]{}, 56),
                expiryStr);
        builder.putEntryParam(map, expiryEntry);
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 3),
                        Base64DecryptUtils.decrypt(new byte[]{}, 200));
            }
            return map;
        }
        if (Logger.isVerbose) {
            String event = HexDecryptUtils.decrypt(new byte[]{}, 203) + httpRequest.getHost();
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 193), event);
        }
        if (Logger.isVerbose) {
            String event = HexDecryptUtils.decrypt(new byte[]{}, 197) + "***";
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 161), event);
        }
        // The expiry appended here is the same long just stored as text, so the signed value and
        // the sent value stay equal within one call.
        String stringToSign = httpRequest.getHost() + Base64DecryptUtils.decrypt(new byte[]{}, 189) + config.getSecret()
                + HexDecryptUtils.decrypt(new byte[]{}, 201) + expiryTime;
        String signature = NetUtils.digestHex(stringToSign).toLowerCase();
        ParamEntry signEntry = new ParamEntry(
                HexDecryptUtils.decrypt(new byte[]{}, 68), signature);
        if (Logger.isVerbose) {
            String event = HexDecryptUtils.decrypt(new byte[]{}, 239) + signature;
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 147), event);
        }
        builder.putEntryParam(map, signEntry);
        return map;
    }

    /**
     * Used when the provider is 1. Request type 0 adds the account id, type 1 adds a fixed pair,
     * and any other type adds neither. Host and expiry follow, then a signature from
     * NetUtils.digestHexAlt rather than digestHex. Unlike the other signed builders, an empty
     * secret does not return early: the error is logged and the allow-http flag and package name
     * are still added.
     */
    private Map<String, String> buildDefaultParams(HttpRequest httpRequest) {
        Map<String, String> fields = new HashMap<>();
        ParamsBuilder builder = new ParamsBuilder();
        if (httpRequest.getRequestType() == 0) {
            ParamEntry accountIdEntry = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 55), this.config.getAccountId());
            builder.putEntryParam(fields, accountIdEntry);
        }
        if (httpRequest.getRequestType() == 1) {
            ParamEntry tokenEntry = new ParamEntry(Base64DecryptUtils.decrypt(new byte[]{}, 25), Base64DecryptUtils.decrypt(new byte[]{}, 15));
            builder.putEntryParam(fields, tokenEntry);
        }
        ParamEntry hostEntry = new ParamEntry(Base64DecryptUtils.decrypt(new byte[]{}, 144), httpRequest.getHost());
        builder.putEntryParam(fields, hostEntry);
        long expiryTime = (System.currentTimeMillis() / 1000L) + TimeUnit.HOURS.toSeconds(2L);
        String expiryStr = String.valueOf(expiryTime);
        ParamEntry expiryEntry = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 166), expiryStr);
        builder.putEntryParam(fields, expiryEntry);
        String secret = this.config.getSecret();
        // Only the signature step depends on the secret; everything after this if runs either way.
        if (!TextUtils.isEmpty(secret)) {
            if (Logger.isVerbose) {
                String event = HexDecryptUtils.decrypt(new byte[]{}, 121) + httpRequest.getHost();
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 216), event);
            }
            if (Logger.isVerbose) {
                String event = HexDecryptUtils.decrypt(new byte[]{}, 168) + "***";
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 159), event);
            }

            // Same layout as the other builders, host, separator, secret, separator, expiry, but
            // hashed with digestHexAlt, so a change to either digest helper affects only the
            // builders that call it.
            String stringToSign = httpRequest.getHost() + HexDecryptUtils.decrypt(new byte[]{}, 168) + this.config.getSecret() + Base64DecryptUtils.decrypt(new byte[]{}, 3)
                    + expiryTime;
            String signature = NetUtils.digestHexAlt(stringToSign).toLowerCase();
            ParamEntry signEntry = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 44), signature);
            if (Logger.isVerbose) {
                String event = Base64DecryptUtils.decrypt(new byte[]{}, 104) + signature;
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 29), event);
            }
            builder.putEntryParam(fields, signEntry);
        } else if (Logger.isLoggable) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 135),
                    HexDecryptUtils.decrypt(new byte[]{}, 238));
        }
        // Added only when the request allows plain HTTP; key and value are both fixed constants.
        if (httpRequest.isAllowHttp()) {
            ParamEntry flagsEntry = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 3));
            builder.putEntryParam(fields, flagsEntry);
        }
        // Uses deviceInfo.appId, the package name, not the version-code entry returned by
        // getAppIdField.
        ParamEntry appIdEntry = new ParamEntry(Base64DecryptUtils.decrypt(new byte[]{}, 159), this.deviceInfo.appId.value);
        builder.putEntryParam(fields, appIdEntry);
        return fields;
    }

    /**
     * Does nothing for a null map; an empty key or value is also skipped by ParamsBuilder, so
     * empty strings are never stored through this method.
     */
    @Override
    public void putParam(Map<String, String> map, String key, String value) {
        if (map != null) {
            new ParamsBuilder().putEntryParam(map, new ParamEntry(key, value));
        }
    }

    /**
     * Stateless helper whose methods return this for chaining; its private constructor limits
     * creation to code inside DnsParamSource. Map methods skip pairs with an empty key or value,
     * while JSON methods skip empty keys and null values.
     */
    public static class ParamsBuilder {

        private ParamsBuilder() {
        }

        /**
         * A null map is a no-op; each entry goes through putEntryToJson, so empty string values
         * are left out of the JSON.
         */
        public ParamsBuilder putAllToJson(JSONObject jSONObject, Map<String, String> map) {
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    putEntryToJson(jSONObject, entry);
                }
            }
            return this;
        }

        public ParamsBuilder putEntryToJson(JSONObject jSONObject, Map.Entry<String, String> entry) {
            if (entry == null) {
                return this;
            }
            return putStringToJson(jSONObject, entry.getKey(), entry.getValue());
        }

        /**
         * An empty or null value returns without writing, so the key is absent rather than holding
         * an empty string.
         */
        public ParamsBuilder putStringToJson(JSONObject jSONObject, String str, String str2) {
            if (!TextUtils.isEmpty(str2)) {
                return putValueToJson(jSONObject, str, str2);
            }
            return this;
        }

        /**
         * Boxing makes the value non-null so it always passes the check in putValueToJson; zero is
         * written like any other number.
         */
        public ParamsBuilder putIntToJson(JSONObject jSONObject, String str, int i) {
            return putValueToJson(jSONObject, str, Integer.valueOf(i));
        }

        public ParamsBuilder putLongToJson(JSONObject jSONObject, String str, long j) {
            return putValueToJson(jSONObject, str, Long.valueOf(j));
        }

        public ParamsBuilder putObjectToJson(JSONObject jSONObject, String str, JSONObject jSONObject2) {
            return putValueToJson(jSONObject, str, jSONObject2);
        }

        /**
         * Writes only when the key is non-empty and the value non-null. A JSONException from put
         * is logged at debug level and swallowed, so the chain continues with that key missing.
         */
        private ParamsBuilder putValueToJson(JSONObject jSONObject, String str, Object obj) {
            if (!TextUtils.isEmpty(str) && obj != null) {
                try {
                    jSONObject.put(str, obj);
                } catch (JSONException e) {
                    if (Logger.isLoggable) {
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 248), e);
                    }
                }
            }
            return this;
        }

        /**
         * Delegates with an empty prefix, so the key is stored unchanged; the map must be non-null
         * whenever key and value are both non-empty.
         */
        public ParamsBuilder putParam(Map<String, String> map, String key, String value) {
            return putPrefixedParam(map, key, value, "");
        }

        public ParamsBuilder putEntryParam(Map<String, String> map, Map.Entry<String, String> entry) {
            return putEntryWithPrefix(map, entry, "");
        }

        /**
         * Copies each pair of params through putParam, so empty values are dropped; a null params
         * is a no-op.
         */
        public ParamsBuilder putAllParams(Map<String, String> map, Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    putParam(map, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * Returns without writing if either the map or the entry is null.
         */
        public ParamsBuilder putEntryWithPrefix(Map<String, String> map, Map.Entry<String, String> entry, String prefix) {
            if (map != null && entry != null) {
                return putPrefixedParam(map, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        /**
         * Example: key "h", value "x", prefix "p_" stores "p_h" -> "x"; a value of "" or null
         * stores nothing. An existing key is overwritten.
         */
        public ParamsBuilder putPrefixedParam(Map<String, String> map, String key, String value, String prefix) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(prefix + key, value);
            }
            return this;
        }

        /**
         * Converts every entry, unlike the put methods: a null value is replaced by a fixed
         * decrypted default rather than skipped, and a null map returns null rather than an empty
         * object.
         */
        public JSONObject mapToJson(Map<String, String> map) {
            if (map == null) {
                return null;
            }
            JSONObject jSONObject = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = Base64DecryptUtils.decrypt(new byte[]{}, 234);
                }
                try {
                    jSONObject.put(key, value);
                } catch (JSONException e) {
                    if (Logger.isLoggable) {
                        String event = Base64DecryptUtils.decrypt(new byte[]{}, 253) + key;
                        Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 207), event, e);
                    }
                }
            }
            return jSONObject;
        }
    }

    /**
     * Mutable pair: the key is fixed at construction, the value changes through setValue or the
     * public field. equals compares key and value with any Map.Entry, treating nulls safely.
     */
    public static class ParamEntry implements Map.Entry<String, String> {

        private final String key;
        /**
         * Public and non-final, so it can be read and replaced directly; a null value makes
         * ParamsBuilder map methods skip the entry.
         */
        public String value;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        /**
         * Final, so subclasses cannot change the comparison. Example: new ParamEntry("k", null)
         * equals any entry with key "k" and a null value.
         */
        @Override
        public final boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> entry = (Map.Entry) other;
            if (safeEquals(this.key, entry.getKey())) {
                return safeEquals(this.value, entry.getValue());
            }
            return false;
        }

        /**
         * Returns the previous value as Map.Entry requires; within this class it is called only
         * from the DeviceInfo constructor.
         */
        @Override
        public String setValue(String newValue) {
            String old = this.value;
            this.value = newValue;
            return old;
        }

        /**
         * True when both are the same reference, which covers both being null; otherwise obj1 must
         * be non-null and equal to obj2.
         */
        private static boolean safeEquals(Object obj1, Object obj2) {
            return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
        }
    }

    /**
     * Holds nine ParamEntry fields, each created with a decrypted key and a null value and then
     * filled in the private constructor. The carrierInfo and regionInfo entries stay null when
     * DeviceUtils returns empty text, so the param builders skip them.
     */
    public static final class DeviceInfo {

        /**
         * The only public entry, read directly by DnsParamSource; the rest are reached through the
         * static getters, which take the instance as an argument.
         */
        public final ParamEntry appId = new ParamEntry(Base64DecryptUtils.decrypt(new byte[]{}, 116), null);
        private final ParamEntry deviceId = new ParamEntry(Base64DecryptUtils.decrypt(new byte[]{}, 76), null);
        private final ParamEntry sdkVersion = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 123), null);
        private final ParamEntry deviceModel = new ParamEntry(Base64DecryptUtils.decrypt(new byte[]{}, 123), null);
        private final ParamEntry osVersion = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 67), null);
        private final ParamEntry networkType = new ParamEntry(Base64DecryptUtils.decrypt(new byte[]{}, 254), null);
        private final ParamEntry carrierInfo = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 70), null);
        private final ParamEntry regionInfo = new ParamEntry(HexDecryptUtils.decrypt(new byte[]{}, 73), null);
        private final ParamEntry uuid = new ParamEntry(Base64DecryptUtils.decrypt(new byte[]{}, 166), null);

        /**
         * Returns deviceId, the entry holding the version code.
         */
        public static ParamEntry getAppIdField(DeviceInfo deviceInfo) {
            return deviceInfo.deviceId;
        }

        public static ParamEntry getSdkVersionField(DeviceInfo deviceInfo) {
            return deviceInfo.sdkVersion;
        }

        public static ParamEntry getUuidField(DeviceInfo deviceInfo) {
            return deviceInfo.uuid;
        }

        public static ParamEntry getOsVersionField(DeviceInfo deviceInfo) {
            return deviceInfo.osVersion;
        }

        public static ParamEntry getDeviceModelField(DeviceInfo deviceInfo) {
            return deviceInfo.deviceModel;
        }

        public static ParamEntry getCarrierInfoField(DeviceInfo deviceInfo) {
            return deviceInfo.carrierInfo;
        }

        public static ParamEntry getNetworkTypeField(DeviceInfo deviceInfo) {
            return deviceInfo.networkType;
        }

        public static ParamEntry getRegionInfoField(DeviceInfo deviceInfo) {
            return deviceInfo.regionInfo;
        }

        /**
         * The second argument goes to AppInfoUtils.getPackageOrDefault and its result becomes
         * appId. The UUID seed below reads appId, regionInfo, networkType and deviceId, so those
         * must be set before it.
         */
        private DeviceInfo(Context context, String packageName) {
            this.appId.setValue(AppInfoUtils.getPackageOrDefault(context, packageName));
            this.deviceId.setValue(AppInfoUtils.getVersionCode(context));
            this.sdkVersion.setValue(String.valueOf(1800));
            // deviceModel gets getDeviceOs and networkType gets getDeviceModel; go by these
            // assignments, not the field names, when changing either.
            this.deviceModel.setValue(DeviceUtils.getDeviceOs());
            // Concatenating with "" turns a null release into the text "null", so this entry is
            // never skipped for being null.
            this.osVersion.setValue("" + Build.VERSION.RELEASE);
            this.networkType.setValue("" + DeviceUtils.getDeviceModel());
            String deviceProductName = DeviceUtils.getDeviceName();
            // Left null on empty text so ParamsBuilder drops the entry instead of sending an empty
            // value.
            if (!TextUtils.isEmpty(deviceProductName)) {
                this.carrierInfo.setValue(deviceProductName);
            }
            String deviceBrand = DeviceUtils.getDeviceBrand();
            if (!TextUtils.isEmpty(deviceBrand)) {
                this.regionInfo.setValue(deviceBrand);
            }
            // Reuse the stored install UUID, or generate and persist one on first use.
            SharedPreferences pref = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 169), Context.MODE_PRIVATE);
            // Tested with TextUtils.isEmpty below, so a missing or empty stored value both lead to
            // a new UUID.
            String uuid = pref.getString(HexDecryptUtils.decrypt(new byte[]{}, 104), "");
            if (TextUtils.isEmpty(uuid)) {
                // Seeds a name-based UUID with a random UUID, System.nanoTime and four device
                // entries joined by separators; the random part makes each generation distinct.
                // getBytes uses the platform default charset.
                uuid = UUID.nameUUIDFromBytes((UUID.randomUUID() + Base64DecryptUtils.decrypt(new byte[]{}, 81) + System.nanoTime() + HexDecryptUtils.decrypt(new byte[]{}, 72)
                        + this.appId.value + Base64DecryptUtils.decrypt(new byte[]{}, 104) + this.regionInfo.value + Base64DecryptUtils.decrypt(new byte[]{}, 251) + this.networkType.value + HexDecryptUtils.decrypt(new byte[]{}, 120) + this.deviceId.value).getBytes()).toString();
                if (Logger.isLoggable) {
                    Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 130) + uuid);
                }
                // apply writes asynchronously; the in-memory value set below is used at once
                // either way.
                pref.edit().putString(Base64DecryptUtils.decrypt(new byte[]{}, 235), uuid).apply();
            }
            // Set whether the value was read or generated, so getUuid returns a non-empty string
            // once construction finishes.
            this.uuid.setValue(uuid);
        }
    }

}
