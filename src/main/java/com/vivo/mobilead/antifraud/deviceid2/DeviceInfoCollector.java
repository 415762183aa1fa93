/*
 * Chooses a vendor-specific DeviceIdReader by matching substrings in the lowercased
 * Build.MANUFACTURER, then returns that reader's id within a fixed time limit. It also gathers
 * integer extras from a sticky broadcast into a map. The Context constructor sets the reader once,
 * and getDeviceId delegates to it through readIdWithTimeout. The static extras reader uses the
 * shared AppContextHolder.context rather than an instance context.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoCollector {
   /**
    * 0x96 equals 150, and it is the limit handed to readIdWithTimeout in getDeviceId.
    */
   private static final long TIMEOUT_MS = 0x96L;
   private Context context;
   /**
    * Stays null when the context is null or no manufacturer check matches, and getDeviceId treats
    * that as having no id.
    */
   private DeviceIdReader reader;

   /**
    * Leaves context and reader null, so getDeviceId on an instance built this way returns an empty
    * string.
    */
   public DeviceInfoCollector() {
   }

   // Picks a reader implementation that matches the device manufacturer.
   public DeviceInfoCollector(Context context) {
      this.context = context;
      // Checks run in order, and the first decoded substring found in the manufacturer name
      // decides the reader. Later branches are not tried, so reordering them can change which
      // reader a device gets.
      if(context != null) {
         String vendorLower = Build.MANUFACTURER.toLowerCase();
         if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
            reader = new ServiceIdFetcher(context);
         } else if(vendorLower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 168))) {
            reader = new VendorIdReaderB(context);
         } else if(vendorLower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 214))) {
            reader = new VendorIdReaderC(context);
         } else if(vendorLower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
            reader = new ContentIdFetcher(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 128))) {
            reader = new BundleIdFetcher(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 90))) {
            reader = new VendorIdReaderF(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
            reader = new VendorIdReaderG(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 172))) {
            reader = new VendorIdReaderH(context);
         } else if(vendorLower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 130))) {
            reader = new ContentProviderIdReader(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 134))) {
            reader = new ReflectiveIdReader(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 191))) {
            reader = new ServiceBinderIdReader(context);
         }
      }

   }

   // Reads several int extras from a sticky broadcast into a map.
   public static Map<String, Integer> readStickyBroadcastExtras() {
      // The map stays empty when no shared context is set or no sticky intent is available.
      HashMap extras = new HashMap();
      if(AppContextHolder.context == null) {
         return extras;
      } else {
         try {
            // Registering a null receiver subscribes to nothing. It only returns the current
            // sticky Intent for the filter's action, or null if none has been sent.
            Intent intent = AppContextHolder.context.registerReceiver(null, new IntentFilter(Base64DecryptUtils.decrypt(new byte[]{}, 110)));
            if(intent == null) {
               return extras;
            } else {
               // Missing extras fall back to defaults: 0 for four of them and 100 for the third.
               // So each of the five keys gets a value once an intent is found.
               int firstValue = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 34), 0);
               int secondValue = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 176), 0);
               int thirdValue = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 127), 100);
               int fourthValue = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 23), 0);
               int fifthValue = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 5), 0);
               extras.put(HexDecryptUtils.decrypt(new byte[]{}, 194), Integer.valueOf(firstValue));
               extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), Integer.valueOf(secondValue));
               extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), Integer.valueOf(thirdValue));
               extras.put(HexDecryptUtils.decrypt(new byte[]{}, 88), Integer.valueOf(fourthValue));
               extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), Integer.valueOf(fifthValue));
            }
         } catch (Exception ignored) {
            ;
         }

         return extras;
      }
   }

   /**
    * Builds a new reader using the same first-match substring scheme as the constructor, with its
    * own decoded pattern for each check. Returns null when the context is null or nothing matches.
    */
   private DeviceIdReader createReader() {
      if(context == null) {
         return null;
      } else {
         String vendorLower = Build.MANUFACTURER.toLowerCase();
         if(vendorLower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 52))) {
            return new ServiceIdFetcher(context);
         } else if(vendorLower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
            return new VendorIdReaderB(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 103))) {
            return new VendorIdReaderC(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 134))) {
            return new ContentIdFetcher(context);
         } else if(vendorLower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 151))) {
            return new BundleIdFetcher(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
            return new VendorIdReaderF(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 227))) {
            return new VendorIdReaderG(context);
         } else if(vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 128))) {
            return new VendorIdReaderH(context);
         } else if(vendorLower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 223))) {
            return new ContentProviderIdReader(context);
         } else if(vendorLower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
            return new ReflectiveIdReader(context);
         } else {
            return vendorLower.contains(HexDecryptUtils.decrypt(new byte[]{}, 134))?new ServiceBinderIdReader(context):null;
         }
      }
   }

   /**
    * A missing reader gives an empty string rather than null. Otherwise the result is whatever
    * readIdWithTimeout yields within TIMEOUT_MS.
    */
   public final String getDeviceId() {
      return reader == null?"":this.reader.readIdWithTimeout(TIMEOUT_MS);
   }
}
