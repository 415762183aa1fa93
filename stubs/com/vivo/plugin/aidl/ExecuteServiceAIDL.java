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

public interface ExecuteServiceAIDL extends IInterface {
    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                          int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String packageName, int clientId, int clientType, int sdkVersion) throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String ability, String packageName, String version) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
            }
            return new Remote(binder);
        }
    }

    final class Remote implements ExecuteServiceAIDL {
        private final IBinder binder;

        Remote(IBinder binder) {
            this.binder = binder;
        }

        private static RemoteException unavailable() {
            return new RemoteException("the service app's protocol is not available in this build");
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        @Override
        public void registerCallBack(String p, IAccountCallBack a, IPayAndRechargeCallBack b, int o, ISinglePayCallBack s) throws RemoteException {
            throw unavailable();
        }

        @Override
        public void registerClient(IClient c, String p, int id, int type, int v) throws RemoteException {
            throw unavailable();
        }

        @Override
        public void registerProcessDeath(IBinder token, String p) throws RemoteException {
            throw unavailable();
        }

        @Override
        public void doCommand(String key, String json, String p, int v) throws RemoteException {
            throw unavailable();
        }

        @Override
        public boolean checkApkAbility(String ability, String p, String v) throws RemoteException {
            throw unavailable();
        }
    }
}
