/*
 * Queries a content provider at a decoded URI with one decoded selection argument and returns the
 * value of a decoded column in the first row. Any throwable, a null cursor, a missing column or an
 * empty result gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ContentIdFetcher extends DeviceIdReader {
    private Context context;

    public ContentIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        String str = "";
        try {
            Uri parse = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 37));
            ContentResolver contentResolver = this.context.getContentResolver();
            String[] strArr = new String[1];
            strArr[0] = HexDecryptUtils.decrypt(new byte[]{}, 204);
            Cursor query = contentResolver.query(parse, null, null, strArr, null);
            if (query != null) {
                query.moveToFirst();
                int columnIndex = query.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 8));
                // getColumnIndex returns -1 for an unknown column, and isAfterLast is true after
                // moveToFirst on an empty cursor, so both keep the empty default.
                if (columnIndex >= 0 && !query.isAfterLast()) {
                    str = query.getString(columnIndex);
                }
                query.close();
            }
        } catch (Throwable th) {
            return "";
        }
        return str;
    }
}
