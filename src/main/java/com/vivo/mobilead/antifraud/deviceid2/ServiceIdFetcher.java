/*
 * Binds to a service named by decoded package, class and action strings, waits for its binder, and
 * sends one transaction whose reply string is returned as the identifier. The connection callback
 * hands the binder to readId through a queue, so readId blocks its calling thread until the
 * service connects. A failed bind or a failed transaction leaves an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdFetcher extends DeviceIdReader {
    /**
     * With capacity one, a second put from the connection callback blocks until the earlier binder
     * has been taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                ServiceIdFetcher.this.binderQueue.put(iBinder);
            } catch (Exception unused) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };
    private Context context;

    public ServiceIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        String str = "";
        Intent intent = new Intent();
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 61));
        intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 156)));
        if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Blocks until the service connection delivers its binder
                IBinder iBinder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 215));
                    // Sends transaction code 3 carrying the interface token; readException
                    // rethrows any error the service wrote, which skips the string read and the
                    // unbind.
                    iBinder.transact(3, data, reply, 0);
                    reply.readException();
                    str = reply.readString();
                    this.context.unbindService(this.connection);
                } catch (Throwable th) {
                }
                data.recycle();
                reply.recycle();
            } catch (Exception unused) {
            }
        }
        return str;
    }
}
