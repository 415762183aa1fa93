/*
 * Supplies a device id through a class found at run time rather than linked at compile time. Any
 * failure in loading, construction, method lookup or the call, including a non-String result
 * failing the cast, yields an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.lang.reflect.Method;

public final class ReflectiveIdReader extends DeviceIdReader {
   private Context mContext;

   public ReflectiveIdReader(Context context) {
      this.mContext = context;
   }

   // Instantiates a class by name and calls a method on it that takes a Context.
   @Override
   public final String readId() {
      try {
         Class clz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 100));
         Object obj = clz.newInstance();
         Method m = clz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 130), new Class[]{Context.class});
         // A null result from the invoked method is returned as null, not as an empty string.
         return (String)m.invoke(obj, new Object[]{mContext});
      } catch (Exception e) {
         return "";
      }
   }
}
