/*
 * Holds a process-wide registry of report parameters keyed by source id, plus a map from a package
 * name to the source id registered for it. getInstance lazily creates the single instance under
 * the class lock. init must run with a Context before register, which reads the package name from
 * it. ReportParams reads entries back through getParamsByKey when resolving a refKey.
 */
package com.vivo.sdkplugin.params;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class ParamsCache {
    private static ParamsCache instance;

    private String currentTag;
    private Context context;
    private HashMap<String, AdReportParams> paramsByKey = new HashMap<>();
    private HashMap<String, String> packageToKey = new HashMap<>();

    private ParamsCache() {
    }

    public static synchronized ParamsCache getInstance() {
        if (instance == null) {
            instance = new ParamsCache();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first call stores a context; later calls are ignored, and the application
        // context is kept rather than the caller's.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public AdReportParams getParamsByKey(String key) {
        return this.paramsByKey.get(key);
    }

    public void register(String key, AdReportParams mainParam, AdReportParams fallbackParam) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 65) + key + HexDecryptUtils.decrypt(new byte[]{}, 145) + this.context.getPackageName();
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 10), msg);

        // Registration happens only when the key equals this app's own package name; any other key
        // is logged and dropped. Each param is stored under its own source id, so a later
        // registration with the same id replaces the earlier one.
        if (this.context.getPackageName().equals(key)) {
            synchronized (this.paramsByKey) {
                this.paramsByKey.put(mainParam.getSourceId(), mainParam);
                if (fallbackParam != null) {
                    this.paramsByKey.put(fallbackParam.getSourceId(), fallbackParam);
                }
            }
            this.packageToKey.put(key, mainParam.getSourceId());
        }
    }

    public void unregister(String key, int i) {
        this.packageToKey.remove(key);
    }

    public void setCurrentTag(String tag) {
        this.currentTag = tag;
    }

    public String getCurrentTag() {
        return this.currentTag;
    }

    public AdReportParams findByPackage(String pkg) {
        // Returns null for an empty package, an empty mapping, or a package with no non-empty
        // source id.
        if (TextUtils.isEmpty(pkg) || this.packageToKey.size() <= 0) {
            return null;
        }
        String sourceId = this.packageToKey.get(pkg);
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        AdReportParams adParams = this.paramsByKey.get(sourceId);
        return adParams;
    }
}
