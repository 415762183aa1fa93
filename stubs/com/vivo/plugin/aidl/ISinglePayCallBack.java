/*
 * Stand-in for the IPC contract of the platform's service app (another program, not in this repo), written as
 * the interfaces the account and pay client calls. The service app is a sign-in and billing service and is not
 * rebuilt: a Stub is the local end of a callback; a binder from another process gets a proxy that fails every
 * call with RemoteException, so the client falls back as it is written.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String resultCode, String extraInfo, String extraData) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
