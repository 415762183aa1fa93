/*
 * Produces an ISdkClient from a plugin's IClientPolicy or from the built-in ClientPolicyImpl, and
 * hands it to ClientCallback with a status code. load starts a five-second UI-thread timeout and
 * runs loadClient on a worker thread. Whichever path reports first clears the callback field, so
 * the other finds it null and stays silent. Each client creation also stores a degrade client,
 * read later through getDegradeClient.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.PluginManager;
import com.vivo.unionsdk.config.load.ConfigLoader;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkClientLoader {

    /**
     * Set by load and cleared after the first report; shared by the timeout task on the UI thread
     * and the worker task.
     */
    private ClientCallback callback;
    /**
     * Overwritten by every client creation, so it belongs to whichever policy ran last.
     */
    private ISdkClient degradeClient;

    public interface ClientCallback {
        void onClientReady(ISdkClient client, int status);
    }

    /**
     * triggerType is passed through unchanged to every createClient call.
     */
    public void load(final Context context, ClientCallback clientCallback, final int triggerType) {
        callback = clientCallback;
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                if (callback != null) {
                    // status 3: loading timed out
                    callback.onClientReady(createDefaultClient(context, triggerType),
                            3);
                    callback = null;
                }
            }
        };
        // If the worker has not reported within 5000 ms, a default client is delivered with status
        // 3.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask(){
            @Override
            public void doTask() {
                loadClient(context, triggerType);
                // Removing the timeout after loadClient stops a later status-3 report; if the
                // timeout fired first, callback is already null and loadClient's report is
                // skipped.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    private void loadClient(Context context, int triggerType) {
        // The plugin switch is on only when the config value, or its decrypted default, equals one
        // decrypted constant.
        boolean isPluginEnabled = TextUtils.equals(ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 101)), Base64DecryptUtils.decrypt(new byte[]{}, 40));
        String targetSdk = ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 20), String.valueOf(Build.VERSION_CODES.M));
        // An unreadable config value falls back to API 23 (M). For example, a configured "26" on
        // an API 24 device turns plugin loading off.
        int minTargetSdk = Helpers.stringToInt(targetSdk, Build.VERSION_CODES.M);
        boolean isLoadPlugin = Helpers.isThirdApp() && isPluginEnabled && Build.VERSION.SDK_INT >= minTargetSdk;
        // status 1: plugin not used, 0: plugin client loaded, 2: plugin client failed
        int status = 1;
        ISdkClient sdkClient = null;
        if (isLoadPlugin) {
            // On non-vivo devices the config is loaded explicitly before PluginManager is asked
            // for a config item.
            if (!Helpers.isVivoMobile()) {
                ConfigLoader.loadConfig(context);
            }
            ConfigItem configItem = PluginManager.getInstance(context).getConfigItem();
            // Without a config item no plugin is tried and status stays 1.
            if (configItem != null) {
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 247) + configItem.key);
                sdkClient = createPluginClient(context, configItem, triggerType);
                // A thrown error has already been replaced by a default client, giving status 0.
                // Status 2 arises when the install fails or the policy's createClient returns
                // null.
                status = sdkClient == null ? 2 : 0;
                // Each plugin attempt is reported with its status and config key.
                StabilityReporter.report(context, status, configItem.key, 1);
            }
        }
        // Covers both the plugin-off path and a null plugin result, so the null from a failed
        // install is never what gets delivered.
        if (sdkClient == null) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 113));
            sdkClient = createDefaultClient(context, triggerType);
        }
        // Skipped when the timeout already delivered its default client.
        if (callback != null) {
            callback.onClientReady(sdkClient, status);
            callback = null;
        }
    }

    private ISdkClient createPluginClient(Context context, ConfigItem configItem, int triggerType) {
        try {
            return loadPluginClient(context, configItem, triggerType);
        } catch (Throwable t) { // if exception in plugin, fallback to default client
            // The throwable goes to CrashReporter before the default client is built.
            CrashReporter.getInstance().report(t, false);
            return createDefaultClient(context, triggerType);
        }
    }

    /**
     * Installs the plugin, loads the named IClientPolicy class through the plugin's class loader
     * without initializing it up front, then builds the degrade client and the main client from
     * it.
     */
    private ISdkClient loadPluginClient(Context context, ConfigItem configItem, int triggerType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        boolean installed = PluginLoader.install(context, configItem);
        if (!installed) {
            return null;
        }
        ClassLoader loader = PluginLoader.loadClassLoader(context, configItem);
        IClientPolicy clientPolicy = (IClientPolicy) Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 249), false, loader).newInstance();
        // Set before createClient; if anything after this throws, the fallback's
        // createDefaultClient overwrites it.
        degradeClient = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityStubs = SdkClientManager.getInstance().collectActivities(context);
        return clientPolicy.createClient(context, HexDecryptUtils.decrypt(new byte[]{}, 244), activityStubs, triggerType);
    }

    /**
     * Same steps as the plugin path but with the built-in policy; used for the timeout, the
     * plugin-off case and plugin failures.
     */
    private ISdkClient createDefaultClient(Context context, int triggerType) {
        IClientPolicy clientPolicy = new ClientPolicyImpl(); // default plolicy, degrade
        degradeClient = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityStubs = SdkClientManager.getInstance().collectActivities(context);
        return clientPolicy.createClient(context, Base64DecryptUtils.decrypt(new byte[]{}, 59), activityStubs, triggerType);
    }

    /**
     * Null until some client has been created.
     */
    public ISdkClient getDegradeClient() {
        return degradeClient;
    }
}
