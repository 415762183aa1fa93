/*
 * Static wrapper that forwards an httpdns Config to ApiInterface.doRequestIpsByHostAsync.
 */
package app.dns.api;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.test.ApiInterface;

public final class ApiInterfaceHelper {

    @Deprecated
    public static void doRequstIpsByHostAsyc(ApiInterface api, Config config) {
        api.doRequestIpsByHostAsync(config);
    }
}
