/*
 * Holds one static hook that writes an info line through the httpdns Logger.
 */
package app.dns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.log.Logger;

public final class DnsCallbackHelper {
    /**
     * Logs only while Logger.isLoggable is set; both strings come from Base64DecryptUtils.decrypt.
     */
    public static void succeed(DnsCallback dnsCallback, String[] ips) {
        if (Logger.isLoggable) {
            Logger.info(Base64DecryptUtils.decrypt((new byte[0]), 199),
                    Base64DecryptUtils.decrypt((new byte[0]), 95));
        }
    }
}
