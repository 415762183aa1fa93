/*
 * Supplies a device id from a content provider by querying a decoded URI through the Context's
 * ContentResolver. It returns an empty string when the resolver, cursor, row or column is missing.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class ContentProviderIdReader extends DeviceIdReader {
   private Context mContext;

   public ContentProviderIdReader(Context context) {
      this.mContext = context;
   }

   @Override
   public final String readId() {
      Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 59));
      ContentResolver cr = mContext.getContentResolver();
      if(cr == null) {
         return "";
      } else {
         // All projection, selection and sort arguments are null, so the provider chooses the
         // columns and rows it returns.
         Cursor cursor = cr.query(uri, (String[])null, (String)null, (String[])null, (String)null);
         if(cursor != null) {
            int index = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 32));
            // Only the first row is read. getColumnIndex gives -1 for an unknown column, and the
            // index >= 0 check keeps getString from being called with it.
            String id = cursor.moveToNext() && index >= 0 ? cursor.getString(index) : "";
            cursor.close();
            return id;
         } else {
            return "";
         }
      }
   }
}
