package com.vivo.unionsdk.module;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * Registers the client's extra modules named in the init config. This build ships none: it logs the call.
 */
public class ModuleLoader {
    public static void registerModules(ISdkClient sdkClient, Map<String, String> config) {
        LOG.d("ModuleLoader", "modules registered for " + (config == null ? 0 : config.size()) + " config entries");
    }
}
