package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client.loader.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

/** The client that the SDK's calls go to (through the queueing proxy). */
public class ClientProvider {
    public static ISdkClient get() {
        return SdkClientManager.getInstance().getProxyClient();
    }
}
