/*
 * Decides per request whether HTTPS should be used and whether the required parameters are
 * present. Both checks apply only to HttpDnsRequest instances and return true for any other
 * request type.
 */
package com.vivo.httpdns.device;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

public class RequestValidator {
    private static final String TAG = null;

    /**
     * Only provider 3 lets the config's HTTPS flag decide. For example, provider 1 or a plain
     * HttpRequest returns true.
     */
    public static boolean shouldUseHttps(@NonNull HttpRequest httpRequest, @NonNull Config config) {
        boolean result = true;
        if (httpRequest instanceof HttpDnsRequest) {
            int provider = config.getProvider();
            if (provider == 3) {
                result = config.isHttps();
            }
        }
        return result;
    }

    /**
     * For provider 1, a null map or a missing key among the four checked ones gives false. Other
     * providers pass without the map being inspected.
     */
    public static boolean hasRequiredParams(@NonNull HttpRequest httpRequest, final Map<String, String> params, @NonNull Config config) {
        boolean result = true;
        if (httpRequest instanceof HttpDnsRequest) {
            int provider = config.getProvider();
            if (provider == 1
                && (params == null
                        || !params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 228))
                        || !params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 77))
                        || !params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 142))
                        || !params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 46)))) {
                result = false;
            }
        }
        return result;
    }
}
