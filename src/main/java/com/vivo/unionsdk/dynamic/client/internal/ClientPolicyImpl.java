package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in clients: DefaultSdkClient talks to the platform's service app; VivoSdkImpl, the degrade
 * client, works through web pages when the service app cannot be used.
 */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new VivoSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int triggerType) {
        ActivityLifecycleManager.getInstance().initialize(context, activities);
        return new DefaultSdkClient();
    }
}
