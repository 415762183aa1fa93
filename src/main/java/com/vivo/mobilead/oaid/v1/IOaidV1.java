/*
 * Calls a remote Binder service to ask whether an identifier is supported and to fetch that
 * identifier as a string. Callers pass the service's IBinder to Stub.asInterface, which returns
 * either the same-process IOaidV1 object or a Proxy2 that turns each call into a Parcel
 * transaction. Each proxy call writes an interface token, sends a numbered transaction and reads
 * the reply. If the remote side reports the transaction as unhandled and Proxy2.sDefaultImpl is
 * set, the call goes to that shared fallback instead.
 */
package com.vivo.mobilead.oaid.v1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidV1 extends IInterface {
    boolean isSupport() throws RemoteException;
    String getOAID() throws RemoteException;

    public abstract class Stub extends Binder implements IOaidV1 {

        /**
         * A null binder gives null. If the binder lives in this process and answers to the queried
         * descriptor with an IOaidV1, that object is used directly without marshalling; otherwise
         * the binder is wrapped in a new Proxy2.
         */
        public static IOaidV1 asInterface(IBinder ibinder) {

            if (ibinder == null) {
                return null;
            }
            IInterface iInterface = ibinder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{},239));
            if (iInterface != null && (iInterface instanceof IOaidV1)) {
                return (IOaidV1) iInterface;
            }
            return new Proxy2(ibinder);
        }

        public static IOaidV1 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public static class Proxy2 implements IOaidV1 {

            private IBinder mRemote;
            /**
             * Static, so every Proxy2 of this interface shares one fallback. It is public and is
             * assigned from outside; while it is null, an unhandled transaction goes on to read
             * the reply as usual.
             */
            public static IOaidV1 sDefaultImpl;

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
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{},57));
                    // Code 3 selects the identifier call here and must match what the remote
                    // service dispatches on. transact returns false when the remote side does not
                    // handle the code.
                    boolean _status = mRemote.transact(3, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getOAID();
                    }
                    // Rethrows as a Java exception any exception the remote side wrote into the
                    // reply, before the string is read.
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
                            65, 71, 56, 67, 76, 69, 48, 43, 83, 122, 103, 87, 101, 119, 104, 112, 82, 120, 82,
                            104, 69, 87, 69, 78, 97, 65, 86, 103, 68, 110, 111, 98, 97, 82, 66, 85, 72, 86, 108, 51, 80, 110,
                            111, 84, 100, 122, 90, 102, 79, 49, 99, 101, 99, 65, 82, 104, 69, 51, 85, 85, 100, 120, 73, 61, 10
                    }, 99));
                    // This is code 1, while getOAID uses 3, so each method is tied to its own
                    // transaction number.
                    boolean _status =  mRemote.transact(1, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupport();
                    }
                    _reply.readException();
                    // Any nonzero int maps to true: a reply of 1 or 5 gives true, and 0 gives
                    // false.
                    int _result = _reply.readInt();
                    return _result != 0 ? true : false;
                } finally {
                    // Runs on every exit, including the early fallback return and a thrown
                    // RemoteException, so both pooled Parcels are always recycled.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
