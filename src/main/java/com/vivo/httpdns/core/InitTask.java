/*
 * Performs the one-time setup that DnsManager.init hands to its executor, wiring the manager's
 * dependencies through DnsManager's static accessors. Order matters: the config manager is
 * initialized before anything reads its config, and the parameter source is built before the
 * HttpRequester that takes it. The state becomes READY only after the cache manager exists and the
 * config is loaded, so queries never see those fields null. The task also registers a network
 * listener and logs the package name.
 */
package com.vivo.httpdns.core;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.device.AppInfoUtils;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.params.DnsParamSource;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class InitTask extends HttpDnsTask {

    public final DnsManager manager;

    /**
     * The context as passed to init, possibly not the application context; it is only read for the
     * final log line, while setup uses the manager's stored context.
     */
    public final Context context;

    public InitTask(DnsManager manager, String name, Object[] args, Context context) {
        super(name, args);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void execute() {
        DnsManager.configManagerOf(manager).init(DnsManager.getContext(manager), DnsManager.getAppId(manager));

        //initialize  param source
        DnsManager.setParamSource(manager, new DnsParamSource(DnsManager.getContext(manager), DnsManager.getAppId(manager), DnsManager.configManagerOf(manager).getConfig()));

        // init http
        DnsManager.setHttpRequester(manager, new HttpRequester(DnsManager.configManagerOf(manager).getConfig(), DnsManager.getParamSource(manager)));

        if (DnsManager.collectorOf(manager) != null) {
            DnsManager.collectorOf(manager).init(DnsManager.getContext(manager), DnsManager.configManagerOf(manager).getConfig(), DnsManager.getParamSource(manager));
        }

        NetworkMonitor networkMonitor = new NetworkMonitor(DnsManager.getContext(manager));
        networkMonitor.registerListener(new InitListener(this));

        DnsManager.setCacheManager(manager, new DnsCacheManager(DnsManager.getContext(manager), DnsManager.getAppId(manager), manager));
        DnsManager.configManagerOf(manager).load();

        // Written last: only from this point do the manager's query methods stop failing as not
        // ready.
        DnsManager.setState(manager, DnsManager.State.READY);
        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 193),
                Base64DecryptUtils.decrypt(new byte[]{}, 244) +
                        AppInfoUtils.getPackageOrDefault(context, DnsManager.getAppId(manager)));
    }
}
