/*
 * Fetches remote HttpDNS configuration over HTTP and writes it into the caller's Config object.
 * ConfigLoader.handle takes the request, config, SSL socket factory and hostname verifier from the
 * interceptor chain's context. It runs one HttpClient request and, when the response succeeds with
 * a non-empty body, parses that body as JSON. ConfigApplier then checks the response code, reads
 * the first data entry, and copies domain lists, timing values, switches, server IPs and
 * AES-decrypted credentials into the same Config that handle returns. Every failure inside handle
 * returns that Config as it was.
 */
package com.vivo.httpdns.f.configsync;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.HttpDnsTask;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.LookupResult;
import com.vivo.httpdns.device.AesUtils;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config loading task.
 */
public class ConfigLoader extends BaseHandler<Config> {
    private static final String TAG = null;

    public ConfigLoader() {
        super(HexDecryptUtils.decrypt(new byte[] {}, 149));
    }

    @Override
    public Config handle(Interceptor.Chain chain) throws IOException {
        Config config = chain.context().config();
        HttpRequest request = chain.context().request();
        SSLSocketFactory ssf = chain.context().sslSocketFactory();
        HostnameVerifier hv = chain.context().hostnameVerifier();
        // A new HttpClient is built on each call from the current context, so no connection state
        // carries over between loads.
        HttpClient httpClient = new HttpClient(request, config, ssf, hv);

        LookupResult result;
        try {
            result = httpClient.execute();
        } catch (HttpException e) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 142), Base64DecryptUtils.decrypt(new byte[] {}, 129) + e);
            }
            return config;
        }

        // Covers a result that holds an exception instead of throwing one, which the catch above
        // never sees.
        if (result.isError()) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 169), HexDecryptUtils.decrypt(new byte[] {}, 230), result.exception);
            }
            return config;
        }

        // The request completed but its status is not a success; the status code is logged and the
        // config is left unchanged.
        if (!result.isSuccess()) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 181), HexDecryptUtils.decrypt(new byte[] {}, 149) + result.statusCode);
            }
            return config;
        }

        if (Logger.isLoggable) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[] {}, 83), Base64DecryptUtils.decrypt(new byte[] {}, 94) + result.body);
        }

        // Stays null when the body is empty or is not valid JSON. In both cases the applier step
        // is skipped and the config is returned unmodified.
        JSONObject data = null;
        if (result.isSuccess() && !TextUtils.isEmpty(result.body)) {
            try {
                data = new JSONObject(result.body);
            } catch (JSONException e) {
                if (Logger.isLoggable) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 125), Base64DecryptUtils.decrypt(new byte[] {}, 87), e);
                }
            }
        }

        if (data != null) {
            // The applier changes this same config instance, which is the object handle returns.
            new ConfigApplier(data, config).run();
        }

        return config;
    }

    /**
     * Applies one parsed config response to a Config; both fields are final and fixed by the
     * constructor.
     */
    public static class ConfigApplier extends HttpDnsTask {
        public final JSONObject json;
        public final Config config;

        public ConfigApplier(JSONObject json, Config config) {
            super(HexDecryptUtils.decrypt(new byte[] {}, 99));
            this.json = json;
            this.config = config;
        }

        /**
         * Either value counts as success. Because optInt yields 0 for a missing field, a response
         * without a code field is also accepted.
         */
        private static final int CODE_SUCCESS = 0, CODE_SUCCESS_ALT = 30000;
        /**
         * Adding 1 widens the random range to 2*maxDelay+1, so that +maxDelay can still be reached
         * after truncation. A switch is on only when its field is exactly 1; any other value,
         * including a missing field (0), turns it off.
         */
        private static final int RANDOM_BOUND_OFFSET = 1, SWITCH_ON = 1;

        private static final String KEY_ERROR_IPS = null;
        private static final String KEY_TOKEN_INFO = null;
        private static final String KEY_ACCOUNT_ID = null;

        private static final String KEY_SECRET = null;
        private static final String KEY_TOKEN = null;
        private static final String KEY_HTTP_SERVER_IPS = null;
        private static final String KEY_HTTPS_SERVER_IPS = null;

        private static final String KEY_CODE = null;
        private static final String KEY_DATA_VERSION = null;
        private static final String KEY_DATA = null;
        private static final String KEY_BACK_DOMAINS = null;
        private static final String KEY_WHITE_LIST = null;
        private static final String KEY_PRE_PARSE_DOMAINS = null;
        private static final String KEY_GUARANTEED_DOMAIN_IPS = null;
        private static final String KEY_DELAY_TIME = null;
        private static final String KEY_EXPIRE_TIME = null;
        private static final String KEY_PROVIDER = null;
        private static final String KEY_STRATEGY = null;
        private static final String KEY_CACHE_TIME = null;
        private static final String KEY_SCHEME = null;
        private static final String KEY_FORBIDEN = null;
        private static final String KEY_MONITOR_SWITCH = null;
        private static final String KEY_PRE_PARSE_SWITCH = null;
        private static final String KEY_IP_GUARANTEED = null;
        private static final String KEY_ALLOW_HTTP_ONLY = null;
        private static final String KEY_SAMPLE_RATIO = null;

        @Override
        public void execute() {
            // A null or empty object returns early without calling config.success(), unlike the
            // empty-data case below.
            if (json == null || json.length() <= 0) return;

            int code = json.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 97));
            if (code != CODE_SUCCESS && code != CODE_SUCCESS_ALT) {
                if (Logger.isLoggable) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 133), Base64DecryptUtils.decrypt(new byte[] {}, 248) + code);
                }
                return;
            }
            // optString returns an empty string when the field is absent, and that value is still
            // written as the data version further down.
            String dataVersion = json.optString(HexDecryptUtils.decrypt(new byte[] {}, 214));

            JSONArray dataArray = json.optJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 201));
            // An absent or empty data array changes no settings, yet the config is still marked
            // successful.
            if (dataArray == null || dataArray.length() == 0) {
                if (Logger.isLoggable) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 138), HexDecryptUtils.decrypt(new byte[] {}, 32) + code);
                }
                config.success();
                return;
            } else {
                // Only the first element of the data array is read; any later elements are
                // ignored.
                JSONObject data = dataArray.optJSONObject(0);
                if (data == null) {
                    if (Logger.isLoggable) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 2), Base64DecryptUtils.decrypt(new byte[] {}, 8) + code);
                    }
                    config.success();
                    return;
                }

                // Each list is stored as its JSON text. When an array is absent, the config keeps
                // its previous value for that list.
                JSONArray backDomainsArray = data.optJSONArray(Base64DecryptUtils.decrypt(new byte[] {}, 174));
                if (backDomainsArray != null) {
                    config.setBackDomains(backDomainsArray.toString());
                }

                JSONArray whiteListArray = data.optJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 75));
                if (whiteListArray != null) {
                    config.setWhiteList(whiteListArray.toString());
                }

                JSONArray preParseDomainsArray = data.optJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 190));
                if (preParseDomainsArray != null) {
                    config.setPreParseDomains(preParseDomainsArray.toString());
                }

                JSONArray guaranteedDomainIpsArray = data.optJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 7));
                if (guaranteedDomainIpsArray != null) {
                    config.setGuaranteedDomainIps(guaranteedDomainIpsArray.toString());
                }

                // A missing field gives 0, which makes the random offset 0 and the delay time 0.
                int maxDelay = data.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 37));
                boolean isLoggable = Logger.isLoggable;
                if (isLoggable) {
                    Logger.info(HexDecryptUtils.decrypt(new byte[] {}, 11), Base64DecryptUtils.decrypt(new byte[] {}, 126) + maxDelay);
                }

                int cacheTime = data.optInt(HexDecryptUtils.decrypt(new byte[] {}, 57));
                // Random offset in [-maxDelay, maxDelay]; its magnitude becomes the delay time
                int delayOffset = (int) ((maxDelay + maxDelay + RANDOM_BOUND_OFFSET) * Math.random() - maxDelay);
                int delayTime = Math.abs(delayOffset);
                if (isLoggable) {
                    Logger.info(HexDecryptUtils.decrypt(new byte[] {}, 110), Base64DecryptUtils.decrypt(new byte[] {}, 227) + delayTime);
                }

                // Jitter is applied only when cacheTime exceeds maxDelay. Example: maxDelay 10,
                // cacheTime 300 and offset -7 give an expire time of 293 and a delay time of 7.
                // Since cacheTime > maxDelay >= |offset|, the adjusted value stays positive; a
                // cacheTime at or below maxDelay is kept as received.
                if (cacheTime > maxDelay) {
                    cacheTime = cacheTime + delayOffset;
                }

                // These scalars become 0 when absent and still overwrite the config. This differs
                // from the array fields above, which are skipped when missing.
                int provider = data.optInt(HexDecryptUtils.decrypt(new byte[] {}, 146));
                int strategy = data.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 116));
                int ttl = data.optInt(HexDecryptUtils.decrypt(new byte[] {}, 134));
                int scheme = data.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 175));
                int forbid = data.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 133));

                boolean isMonitor = data.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 11)) == SWITCH_ON;
                boolean isPreParse = data.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 185)) == SWITCH_ON;
                boolean ipGuaranteed = data.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 111)) == SWITCH_ON;
                boolean allowHttpOnly = data.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 58)) == SWITCH_ON;
                String sampleRatio = data.optString(Base64DecryptUtils.decrypt(new byte[] {}, 53));
                String errorIps = data.optString(Base64DecryptUtils.decrypt(new byte[] {}, 54));

                // The jittered cacheTime goes to setExpireTime, while the ttl field goes to
                // setCacheTime.
                config.setDataVersion(dataVersion)
                        .setDelayTime(delayTime)
                        .setExpireTime(cacheTime)
                        .setProvider(provider)
                        .setStrategy(strategy)
                        .setCacheTime(ttl)
                        .setScheme(scheme)
                        .setForbidden(forbid)
                        .setErrorIpsStr(errorIps)
                        .setMonitorSwitch(isMonitor)
                        .setPreParseSwitch(isPreParse)
                        .setIpGuaranteedEnable(ipGuaranteed)
                        .setAllowHttpOnly(allowHttpOnly)
                        .setSampleRatio(sampleRatio);

                // Without a token object, the server IPs and credentials in the config stay as
                // they were.
                JSONObject tokenJo = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 128));
                if (tokenJo != null) {
                    String encryptedAccountId = tokenJo.optString(Base64DecryptUtils.decrypt(new byte[] {}, 46));
                    String encryptedSecret = tokenJo.optString(Base64DecryptUtils.decrypt(new byte[] {}, 228));
                    String encryptedToken = tokenJo.optString(Base64DecryptUtils.decrypt(new byte[] {}, 144));

                    if (isLoggable) {
                        Logger.info(Base64DecryptUtils.decrypt(new byte[] {}, 173), HexDecryptUtils.decrypt(new byte[] {}, 15) + encryptedAccountId + Base64DecryptUtils.decrypt(new byte[] {}, 176) + encryptedSecret + Base64DecryptUtils.decrypt(new byte[] {}, 170) + encryptedToken);
                    }

                    String httpIps = tokenJo.optString(HexDecryptUtils.decrypt(new byte[] {}, 220));

                    String httpsIps = tokenJo.optString(HexDecryptUtils.decrypt(new byte[] {}, 196));

                    // The server IPs are set before any decryption, so they are kept even if a
                    // decrypt call below throws.
                    config.setHttpServerIps(NetUtils.parseIps(httpIps)).setHttpsServerIps(NetUtils.parseIps(httpsIps));

                    // The setters are chained. If decrypting the account id throws, the secret and
                    // token are not set; if the secret fails, the account id has already been
                    // stored. The exception is only printed, and execution continues to the update
                    // time and success marking.
                    try {
                        config.setAccountId(AesUtils.decrypt(encryptedAccountId,
                                        HexDecryptUtils.decrypt(new byte[] {}, 227),
                                        HexDecryptUtils.decrypt(new byte[] {}, 156)))
                                .setSecret(AesUtils.decrypt(encryptedSecret,
                                        HexDecryptUtils.decrypt(new byte[] {}, 224),
                                        HexDecryptUtils.decrypt(new byte[] {}, 189)))
                                .setToken(AesUtils.decrypt(encryptedToken,
                                        HexDecryptUtils.decrypt(new byte[] {}, 222),
                                        Base64DecryptUtils.decrypt(new byte[] {}, 22)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached whenever the first data entry is an object, whether or not a token
                // object was present or decryption succeeded.
                config.setUpdateTime(System.currentTimeMillis());
                config.success();

                if (Logger.isLoggable) {
                    Logger.info(HexDecryptUtils.decrypt(new byte[] {}, 45), HexDecryptUtils.decrypt(new byte[] {}, 174));
                }
            }
        }
    }
}
