/*
 * Routes DNS resolution and configuration calls to one DnsManager per application id. init builds
 * a DnsManager for an id, taken from the options or else the package name, and registers it only
 * if its own init succeeds; a second init for the same id is refused. Every query and setter goes
 * through resolverFor, which picks the registered manager and otherwise falls back to the single
 * default manager made in the constructor. Until init has stored a context, every call uses that
 * default manager.
 */
package com.vivo.httpdns.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsDispatcher implements DnsService {

    private static final String TAG = null;
    /**
     * Fallback manager, created once and never passed to init here; resolverFor returns it
     * whenever no registered manager matches.
     */
    private final DnsManager defaultResolver;
    /**
     * Keyed by application id; entries are added only by init and only for managers whose init
     * returned true.
     */
    private final Map<String, DnsManager> resolvers = new ConcurrentHashMap<>();
    /**
     * Set by init; while it is null, resolverFor ignores the id and returns the default manager.
     */
    private Context context;

    public DnsDispatcher() {
        defaultResolver = new DnsManager();
    }

    @Override
    public boolean init(Context context, ConfigOptions options) {
        this.context = context;
        String appId;
        // Example: options with app id "a" gives the key "a"; null options or an empty app id give
        // the package name as the key.
        if (options != null && !TextUtils.isEmpty(options.getAppId())) {
            appId = options.getAppId();
        } else {
            appId = context.getPackageName();
        }

        boolean ok = false;
        // Duplicate id: logs and returns false, leaving the earlier manager registered and
        // untouched.
        if (resolvers.containsKey(appId)) {
            Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 165), HexDecryptUtils.decrypt(new byte[] {}, 129) + appId);
        } else {
            DnsManager resolver = new DnsManager();
            // If this fails, nothing is stored, so later calls for this id reach the default
            // manager.
            ok = resolver.init(context, options);
            if (ok) {
                resolvers.put(appId, resolver);
            }
        }

        return ok;
    }

    @Override
    public DnsResult resolve(String appId, String hosts) {
        DnsManager dnsManager = resolverFor(appId);
        return dnsManager.resolveHost(hosts);
    }

    @Override
    public void setCollector(String appId, BaseCollector baseCollector) {
        resolverFor(appId).setCollector(baseCollector);
    }

    /**
     * Never returns null: a missing context, an unknown id or a failed init all lead to the
     * default manager.
     */
    private DnsManager resolverFor(String appId) {
        if (null == context) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 249), Base64DecryptUtils.decrypt(new byte[] {}, 160));
            return this.defaultResolver;
        } else {
            DnsManager resolver = null;
            // An empty or null id uses the package-name key, the same key init uses when no app id
            // is given.
            if (TextUtils.isEmpty(appId)) {
                resolver = resolvers.get(context.getPackageName());
            } else {
                if (resolvers.containsKey(appId)) {
                    resolver = resolvers.get(appId);
                }
            }

            // Logs the miss with the requested id before falling back.
            if (resolver == null) {
                resolver = this.defaultResolver;
                Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 154), HexDecryptUtils.decrypt(new byte[] {}, 163) + appId);
            }

            return resolver;
        }
    }

    @Override
    public String[] lookupIps(String appId, String hosts) {
        DnsManager dnsManager = resolverFor(appId);
        return dnsManager.queryIps(hosts);
    }

    @Override
    public void resolveAsync(String appId, String hosts, Callback callback) {
        DnsManager dnsManager = resolverFor(appId);
        dnsManager.queryIpsAsync(hosts, callback);
    }

    @Override
    public String[] resolveWithType(String appId, String hosts, int type) {
        DnsManager dnsManager = resolverFor(appId);
        return dnsManager.queryIps(hosts, type);
    }

    @Override
    public void resolveWithTypeAsync(String appId, String hosts, int type, Callback callback) {
        DnsManager dnsManager = resolverFor(appId);
        dnsManager.queryIpsAsync(hosts, type, callback);
    }

    @Override
    public void resolveCallback(String appId, String hosts, DnsCallback<DnsResult> cb) {
        DnsManager dnsManager = resolverFor(appId);
        dnsManager.resolveAsync(hosts, cb);
    }

    @Override
    public DnsResult resolveWithExtra(String appId, String hosts, String[] extraIps) {
        DnsManager dnsManager = resolverFor(appId);
        return dnsManager.resolveWithIps(hosts, extraIps);
    }

    @Override
    public void resolveWithExtraAsync(String appId, String hosts, String[] extraIps, DnsCallback<DnsResult> cb) {
        DnsManager dnsManager = resolverFor(appId);
        dnsManager.resolveAsyncWithIps(hosts, extraIps, cb);
    }
    
    @Override
    public void setDegradationFilter(String appId, DegradationFilter filter) {
        resolverFor(appId).setDegradationFilter(filter);
    }

    /**
     * If the id is not registered, these options go to the shared default manager, not to a new
     * one.
     */
    @Override
    public void setOptions(String appId, ConfigOptions options) {
        resolverFor(appId).setOptions(options);
    }

    @Override
    public void setApiInterface(String appId, ApiInterface apiInterface) {
        resolverFor(appId).setApiInterface(apiInterface);
    }
}
