/*
 * Exposes a remote Binder service that returns an identifier string and says whether that
 * identifier is supported. Stub.asInterface gives either the same-process IOaidV4 object or a
 * Proxy2 that turns each method into a Parcel transaction. The token is written first, then code 1
 * is sent for getOAID or code 3 for isSupport, then the reply is read. A false result from
 * transact sends the call to the static sDefaultImpl, if one is set, which all Proxy2 instances
 * share.
 */
package com.vivo.mobilead.oaid.v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IOaidV4 extends IInterface {
    String getOAID() throws RemoteException;
    boolean isSupport() throws RemoteException;

    public abstract class Stub extends Binder implements IOaidV4 {

        /**
         * A null binder gives null. When the service lives in this process, the descriptor lookup
         * returns it and avoids marshalling; for a remote binder, a new Proxy2 is built.
         */
        public static IOaidV4 asInterface(IBinder ibinder) {

            if (ibinder == null) {
                return null;
            }
            IInterface iInterface = ibinder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 26));
            if (iInterface != null && (iInterface instanceof IOaidV4)) {
                return (IOaidV4) iInterface;
            }
            return new Proxy2(ibinder);
        }

        public static IOaidV4 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public static class Proxy2 implements IOaidV4 {

            private IBinder mRemote;

            /**
             * Public static and assigned directly by callers. While it is null, no fallback takes
             * place.
             */
            public static IOaidV4 sDefaultImpl;

            public Proxy2(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getOAID() throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 206));
                    boolean _status = mRemote.transact(1, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getOAID();
                    }
                    // Reads the status the remote side wrote, so a remote exception surfaces here
                    // as a Java exception.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 是否支持
             */
            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{
                            73,107,48,103,68,110,81,66,97,69,89,105,82,122,70,89,79,49,52,51,85,121,66,70,78,48,
                            69,111,83,121,52,65,83,81,49,111,72,110,99,85,99,82,104,56,78,86,115,118,83,106,104,101,80,49,119,53,10
                    },65));
                    // Code 3 is used here, not 2. The numbering follows the remote service,
                    // because a code the service does not handle makes transact return false.
                    boolean _status =  mRemote.transact(3, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupport();
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    // A reply int of 0 reads as false, and any other value, such as 1, reads as
                    // true.
                    return _result != 0 ? true : false;
                } finally {
                    // Both pooled Parcels are released on the fallback return and on exceptions,
                    // as well as on success.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
