/*
 * Keeps resolved DNS entries in a concurrent in-memory map keyed by signature, and persists them
 * in a DnsCacheDatabase. The constructor opens the store with a per-process suffix and a sanitized
 * app id. It then starts a one-thread executor whose first task prunes the stored entries and
 * loads them into the map. get reads only the map, so it returns null for every signature until
 * that load or a put fills it. put updates the map at once and queues the database write on the
 * same executor, so writes run in submission order after the initial load.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.HttpDnsTask;
import com.vivo.httpdns.core.RequestDispatcher;
import com.vivo.httpdns.device.AppInfoUtils;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.device.ProcessNameResolver;
import com.vivo.httpdns.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsCacheManager {
    /**
     * Read by callers on any thread while the executor thread fills it; get and put never touch
     * the database directly.
     */
    private final ConcurrentHashMap<String/*signature*/, DnsCacheEntry> cache = new ConcurrentHashMap();
    private ThreadPoolExecutor executor;
    private final DnsCacheDatabase store;
    private final boolean ready;

    private static final String TAG = null;

    public DnsCacheManager(Context context, String appId, RequestDispatcher dispatcher) {
        ready = true;
        ProcessNameResolver resolver = dispatcher.getProcessNameResolver();
        String sanitizedAppId = AppInfoUtils.sanitizeName(context, appId);
        store = new DnsCacheDatabase(context, resolver.getProcessSuffix(), sanitizedAppId);
        startExecutor(dispatcher.getConfigManager().getConfig());
    }

    /**
     * Static entry point used by the executor task to run the prune-and-load pass for the given
     * config.
     */
    public static void updateConfig(DnsCacheManager manager, Config config) {
        manager.applyConfig(config);
    }

    /**
     * Runs on the executor thread. Expired rows are deleted first so they are never loaded, and
     * putIfAbsent lets an entry already stored by put during startup win over its older stored
     * copy.
     */
    private void applyConfig(Config config) {
        // Delete all expired dns-cache
        int deleted = store.deleteExpired(config);
        if (Logger.isLoggable) {
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 156)
                    + deleted);
        }

        // Load the stored items into memory for cache
        List<DnsCacheEntry> cacheEntryList = store.queryAll();
        for (DnsCacheEntry cache : cacheEntryList) {
            if (cache.getSignature() != null) {
                this.cache.putIfAbsent(cache.getSignature(), cache);
            }
        }

        // At last, drop the entries whose ips fail the filter from memory and from the store
        List<DnsCacheEntry> rejectedEntries = new ArrayList<>();
        for (DnsCacheEntry cache : cacheEntryList) {
            // Each loaded entry is checked against the configured error IPs or patterns; a false
            // result marks the entry for removal.
            if (!NetUtils.retainAllowedIps(cache, config.getErrorIpsOrRegexs())) {
                rejectedEntries.add(cache);
            }
        }
        if (rejectedEntries.size() > 0) {
            for (DnsCacheEntry cache : rejectedEntries) {
                if (cache.getSignature() != null) {
                    // Two-argument remove drops the mapping only if it still holds this loaded
                    // instance, so an entry that put replaced in the meantime stays in memory.
                    this.cache.remove(cache.getSignature(), cache);
                }
            }
            // Rejected rows are deleted from the database too, so the next start does not load
            // them again.
            store.deleteAll(rejectedEntries);
        }
        if (Logger.isLoggable) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 221) +
                    this.cache.size());
        }
    }

    public static DnsCacheDatabase getStore(DnsCacheManager manager) {
        return manager.store;
    }

    private void startExecutor(Config config) {
        LinkedBlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<Runnable>();
        // One core thread, one maximum thread and an unbounded queue run tasks one at a time in
        // FIFO order, which keeps the initial load ahead of every queued save.
        executor = new ThreadPoolExecutor(1, 1,
                60L, TimeUnit.SECONDS, mQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, Base64DecryptUtils.decrypt(new byte[]{}, 84));
                thread.setDaemon(true);
                return thread;
            }
        });
        // Lets the single thread exit after 60 idle seconds; the next execute starts a fresh
        // daemon thread.
        executor.allowCoreThreadTimeOut(true);
        // load the cache off the calling thread
        executor.execute(new HttpDnsTask(HexDecryptUtils.decrypt(new byte[]{}, 64), new Object[0]) {
            @Override
            public void execute() {
                updateConfig(DnsCacheManager.this, config);
            }
        });
    }

    /**
     * Returns null for a null or empty signature and for any signature not yet loaded or put.
     */
    public DnsCacheEntry get(String signature) {
        if (TextUtils.isEmpty(signature)) {
            return null;
        }
        return this.cache.get(signature);
    }

    /**
     * A null signature or entry is ignored. When a mapping already exists, the new entry takes the
     * old entry's version before the save is queued, so the database write sees the carried-over
     * version.
     */
    public void put(final String signature, final DnsCacheEntry entry) {
        if (signature == null || entry == null) {
            return;
        }
        DnsCacheEntry old = this.cache.put(signature, entry);
        if (null != old) {
            entry.setVersion(old.getVersion());
        }
        executor.execute(new HttpDnsTask(Base64DecryptUtils.decrypt(new byte[]{}, 235), new Object[0]) {
            @Override
            public void execute() {
                // Runs later on the executor thread, after every task queued before it.
                getStore(DnsCacheManager.this).save(entry);
            }
        });
    }
}
