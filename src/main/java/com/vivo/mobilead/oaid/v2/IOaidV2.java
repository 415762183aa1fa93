/*
 * Wraps a remote Binder service that reports whether an identifier is available and returns it as
 * a string. Stub.asInterface turns the service's IBinder into either the same-process IOaidV2
 * object or a Proxy2 that forwards each call as a Parcel transaction. In each proxy call the
 * interface token is written first, then the numbered transaction is sent, then the reply is read.
 * When transact returns false and the static sDefaultImpl is non-null, that shared fallback
 * answers instead.
 */
package com.vivo.mobilead.oaid.v2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidV2 extends IInterface {

    boolean isSupport() throws RemoteException;

    String getOaid() throws RemoteException;

    public abstract class Stub extends Binder implements IOaidV2 {

        /**
         * Null in gives null out. A local object found under the queried descriptor that
         * implements IOaidV2 is returned as is, which skips marshalling; anything else is wrapped
         * in a fresh Proxy2.
         */
        public static IOaidV2 asInterface(IBinder ibinder) {

            if (ibinder == null) {
                return null;
            }
            IInterface iInterface = ibinder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{},169));
            if (iInterface != null && (iInterface instanceof IOaidV2)) {
                return (IOaidV2) iInterface;
            }
            return new Proxy2(ibinder);
        }

        public static IOaidV2 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public static class Proxy2 implements IOaidV2 {

            private IBinder mRemote;

            /**
             * One fallback serves every Proxy2 of this interface. It stays null unless assigned
             * from outside, and then no delegation happens.
             */
            public static IOaidV2 sDefaultImpl;

            public Proxy2(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getOaid() throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{},203));
                    // In this interface the identifier call is code 1 and isSupport is code 2. The
                    // numbers must match the remote dispatch, not the order in which the methods
                    // are declared.
                    boolean _status = mRemote.transact(1, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getOaid();
                    }
                    // Must come before readString, because the reply begins with the remote
                    // status; a remote exception is rethrown here.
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
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{
                            92, 51, 94, 112, 5, 106, 14, 103, 20, 58, 85, 37, 64,
                            46, 74, 47, 89, 48, 83, 54, 24, 121, 16, 116, 24, 54, 121, 9, 108,
                            2, 70, 35, 85, 60, 95, 58, 115, 23, 114, 28, 104, 1, 103, 14, 107, 25,
                            74, 47, 93, 43, 66, 33, 68
                    },63));
                    boolean _status =  mRemote.transact(2, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupport();
                    }
                    _reply.readException();
                    // A reply of 0 gives false, and any other value, such as 1, gives true.
                    int _result = _reply.readInt();
                    return _result != 0 ? true : false;
                } finally {
                    // Recycling in finally releases both Parcels even when the fallback branch
                    // returns early or transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
