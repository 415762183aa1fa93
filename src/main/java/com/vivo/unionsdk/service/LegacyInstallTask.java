package com.vivo.unionsdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The connection for a service app that is absent or older than the client protocol: there is nothing to bind,
 * so it reports state 4 and the SDK goes on with its degrade client.
 */
public class LegacyInstallTask extends ClientBase {
    public LegacyInstallTask(Context context, String packageName, int clientType, ConnectListener connectListener) {
        super(context, packageName, clientType, connectListener);
    }

    @Override
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onConnectResult(4);
                }
            }
        });
    }
}
