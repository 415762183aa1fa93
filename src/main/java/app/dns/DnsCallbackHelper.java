package app.dns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.log.a1800;

public final class DnsCallbackHelper {
    public static void succeed(DnsCallback dnsCallback, String[] ips) {
        if (a1800.s) {
            a1800.f(Base64DecryptUtils.decrypt((new byte[0]), 199),
                    Base64DecryptUtils.decrypt((new byte[0]), 95));
        }
    }
}
