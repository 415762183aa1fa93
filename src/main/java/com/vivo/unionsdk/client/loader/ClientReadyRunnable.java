package com.vivo.unionsdk.client.loader;

import com.vivo.unionsdk.utils.SafetyTask;

/** On the main thread: gives the loaded client to the call queue, which inits it and replays the queued calls. */
public class ClientReadyRunnable extends SafetyTask {
    private final ClientLoadCallback loadCallback;
    private final InitFinishedCallback initCallback;

    public ClientReadyRunnable(ClientLoadCallback loadCallback, InitFinishedCallback initCallback) {
        this.loadCallback = loadCallback;
        this.initCallback = initCallback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doTask() {
        SdkClientManager manager = loadCallback.manager;
        SdkClientManager.getCallQueue(manager).init(SdkClientManager.getSdkClient(manager),
                SdkClientManager.getAppContext(manager), loadCallback.appId, SdkClientManager.getConfigParams(manager),
                initCallback, loadCallback.configInfo.getInitCallback());
    }
}
