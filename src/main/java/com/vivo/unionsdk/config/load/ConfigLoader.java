/*
 * Asks the config server which plug-in APK is offered for this app and passes any offer to
 * ApkInstaller. The parser runs first and turns the answer's "data" object into an ApkInfo held in
 * ParsedData. The success callback installs only when that ApkInfo is present. A failed request
 * only logs.
 */
package com.vivo.unionsdk.config.load;

import android.content.Context;

import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.apk.install.ApkInstaller;
import com.vivo.unionsdk.module.data.apk.info.ApkInfo;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.net.ReportClient;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;

/** Asks the config server for the plug-in client on offer and hands it to ApkInstaller. */
public class ConfigLoader {
    /**
     * The context is captured for the success callback, which installs with it after the
     * worker-thread request returns.
     */
    public static void loadConfig(final Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", context.getPackageName());
        ReportClient.request(ApiConstants.PLUGIN_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d("ConfigLoader", "no plugin config");
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                // An answer without a "data" object still arrives here, but with no ApkInfo, so
                // nothing is installed.
                if (data != null && data.getData() instanceof ApkInfo) {
                    ApkInstaller.installApk(context, (ApkInfo) data.getData());
                }
            }
        }, new DataParser() {
            @Override
            public ParsedData parseData(JSONObject json) {
                ParsedData data = new ParsedData();
                JSONObject plugin = json.optJSONObject("data");
                if (plugin != null) {
                    ApkInfo info = new ApkInfo();
                    info.key = plugin.optString("key");
                    info.downloadUrl = plugin.optString("downloadUrl");
                    // optString and optInt give "" or 0 for missing fields instead of failing the
                    // parse, so a partial offer still reaches the installer.
                    info.priority = plugin.optInt("priority");
                    info.expectedDigest = plugin.optString("digest");
                    data.setData(info);
                }
                return data;
            }
        });
    }
}
