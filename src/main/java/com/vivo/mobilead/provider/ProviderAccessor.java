/*
 * Reads single string values from, and bulk-inserts rows into, content providers whose URIs are
 * chosen by an integer type code, some with a package name appended. queryString takes one named
 * column from the first row of the result and returns null for an unknown type, an empty cursor or
 * a failed query. bulkInsert2 reports whether the resolver inserted any rows. Both use the context
 * given to the constructor.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;

public class ProviderAccessor {

    /**
     * Used only for its ContentResolver, so it must be non-null before either method runs.
     */
    private Context context;

    public ProviderAccessor(Context context) {
        this.context = context;
    }

    /**
     * query
     *
     * @param type 0 to 5, selects the provider uri
     * @param pkg appended to the uri for types 1, 2 and 4
     * @return the value read, or null
     */
    public String queryString(int type, String pkg) {
        // Stays null for any type outside 0 to 5, which then returns null without querying.
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 207));
                break;
            case 1:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 133) + pkg);
                break;
            case 2:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 16) + pkg);
                break;
            case 3:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 82));
                break;
            case 4:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 29) + pkg);
                break;
            case 5:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 86) );
                break;

        }
        if (uri == null) {
            return null;
        }

        String obj = null;
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; further rows are ignored.
                if (cursor.moveToNext()) {
                    obj = cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 68)));
                }
            } else {
                LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 148));
            }
        } catch (Exception e) {
            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 145));
            // The value is assigned only as the last step of the read, so an exception here
            // returns null; the finally block still closes the cursor.
            return obj;
        } finally {
            // Runs on success and on failure, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return obj;
    }

    /**
     * bulk insert
     *
     * @param type 6 or 7, selects the provider uri
     * @param pkg appended to the uri
     * @param cvArr the rows to insert
     *
     * @return whether any row was inserted
     */
    public boolean bulkInsert2(int type, String pkg, ContentValues[] cvArr) {
        // Only types 6 and 7 map to a uri; any other returns false without touching the resolver.
        Uri uri = null;
        switch (type){
            case 6:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 58) + pkg);
                break;
            case 7:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 7) + pkg);
                break;

        }
        if (uri == null) {
            return false;
        }
        try {
            // bulkInsert returns the number of rows inserted, e.g. 3 rows accepted gives true and
            // 0 gives false.
            int success = context.getContentResolver().bulkInsert(uri, cvArr);
            LogUtil.debug( Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 210) + success);
            if (success != 0) {
                return true;
            }

        } catch (Exception exception) {
            // Exceptions from the resolver are logged and reported as false.
            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 223));
        }
        return false;
    }

}
