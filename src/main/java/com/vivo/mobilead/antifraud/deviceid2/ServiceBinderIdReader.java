/*
 * Supplies a device id from a bound service. readId binds with an explicit component Intent and
 * blocks until the ServiceConnection callback passes the IBinder through a one-slot queue. It then
 * sends a hand-built Parcel transaction and reads a string reply. After the transaction the
 * service is unbound whether the transaction succeeds or throws.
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

public final class ServiceBinderIdReader extends DeviceIdReader {
   private final Context mContext;
   private ServiceConnection mConnection = new ServiceConnection() {
      @Override
      public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
         try {
            // put blocks while a binder from an earlier connection is still queued. If it is
            // interrupted while waiting, this binder is dropped.
            ServiceBinderIdReader.this.mBinderQueue.put(iBinder);
         } catch (InterruptedException e) {
            ;
         }

      }

      @Override
      public final void onServiceDisconnected(ComponentName componentName) {
      }
   };
   /**
    * Capacity 1: the callback thread puts the binder in, and readId's take blocks until it
    * arrives, with no timeout of its own.
    */
   private final LinkedBlockingQueue<IBinder> mBinderQueue = new LinkedBlockingQueue(1);

   public ServiceBinderIdReader(Context context) {
      this.mContext = context;
   }

   // Binds to a remote service and reads the id through a raw binder transaction.
   @Override
   public final String readId() {
      Intent intent = new Intent();
      intent.setClassName(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 94));
      intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 5));
      String packageName = this.mContext.getPackageName();
      intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 0), packageName);
      if(this.mContext.bindService(intent, this.mConnection, Context.BIND_AUTO_CREATE)) {
         try {
            IBinder binder = this.mBinderQueue.take();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String s;
            try {
               data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 68));
               // Transaction code 3 with flags 0 makes a synchronous call. readException rethrows
               // any exception the service wrote into the reply before the string is read.
               binder.transact(3, data, reply, 0);
               reply.readException();
               s = reply.readString();
            } catch (Throwable e) {
               data.recycle();
               reply.recycle();
               this.mContext.unbindService(this.mConnection);
               return "";
            }
            data.recycle();
            reply.recycle();
            this.mContext.unbindService(this.mConnection);
            return s;
         } catch (Exception ignored) {
            ;
         }
      }

      return "";
   }
}
