/*
 * Fetches an identifier string from a remote Binder service through a single call.
 * Stub.asInterface returns the same-process IOaidV3 object when one is registered under the
 * queried descriptor. Otherwise it returns a Proxy2, which sends transaction 1, reads the string
 * reply, and hands the call to the static sDefaultImpl when the remote side leaves the transaction
 * unhandled.
 */
package com.vivo.mobilead.oaid.v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidV3 extends IInterface {

    String getOAID() throws RemoteException;

    public abstract class Stub extends Binder implements IOaidV3 {

        public static IOaidV3 asInterface(IBinder ibinder) {

            if (ibinder == null) {
                return null;
            }
            IInterface iInterface = ibinder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 248));
            if (iInterface != null && (iInterface instanceof IOaidV3)) {
                return (IOaidV3) iInterface;
            }
            return new Proxy2(ibinder);
        }

        public static IOaidV3 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }


        public static class Proxy2 implements IOaidV3 {

            private IBinder mRemote;

            /**
             * Shared fallback for all proxies of this interface; it stays null unless assigned
             * from outside.
             */
            public static IOaidV3 sDefaultImpl;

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
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                    // Returns false when the remote side does not handle code 1, which is what
                    // triggers the fallback below.
                    boolean _status = mRemote.transact(1, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getOAID();
                    }
                    // Surfaces any exception the remote side wrote before the identifier string is
                    // read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Released in finally, so neither the early fallback return nor a thrown
                    // exception leaks pooled Parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
