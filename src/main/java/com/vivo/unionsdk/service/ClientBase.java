package com.vivo.unionsdk.service;

import android.content.Context;
import android.os.Process;

/**
 * A connection to the platform's service app. It tells its listener the outcome: 0 connected, another state
 * when the service app cannot be used.
 */
public abstract class ClientBase {
    protected Context context;
    protected String packageName;
    protected int clientId;
    protected int clientType;
    protected ConnectListener connectListener;

    public interface ConnectListener {
        void onConnectResult(int state);
    }

    public ClientBase(Context context, String packageName, int clientType, ConnectListener connectListener) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.clientType = clientType;
        this.connectListener = connectListener;
        this.clientId = Process.myPid();
    }

    public abstract void connect();

    public void start() {
        connect();
    }

    /** Stops telling the listener: a newer connection replaces this one. */
    public void cancel() {
        connectListener = null;
    }
}
