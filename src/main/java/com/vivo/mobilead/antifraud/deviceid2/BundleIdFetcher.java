/*
 * Reads an identifier string by calling a method on a content provider whose URI, method name and
 * bundle keys are decoded at runtime. Any exception leaves the result as an empty string. Above
 * API 17 it acquires a provider client, calls it, and then frees the client. On older levels it
 * calls through the content resolver directly. The returned bundle must hold a status int equal to
 * 0 before its string value is read.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class BundleIdFetcher extends DeviceIdReader {
    private final Context context;

    public BundleIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        Bundle bundle;
        // Stays empty unless the status check passes.
        String str = "";
        Uri parse = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 251));
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient acquireContentProviderClient = this.context.getContentResolver().acquireContentProviderClient(parse);
                if (acquireContentProviderClient != null) {
                    bundle = acquireContentProviderClient.call(HexDecryptUtils.decrypt(new byte[]{}, 185), null, null);
                    // ContentProviderClient gained close() in API 24, so earlier levels free the
                    // client with release().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        acquireContentProviderClient.close();
                    } else {
                        acquireContentProviderClient.release();
                    }
                } else {
                    bundle = null;
                }
            } else {
                bundle = this.context.getContentResolver().call(parse, HexDecryptUtils.decrypt(new byte[]{}, 120), null, null);
            }
            // A null bundle or a missing status key gives -1, so only an explicit 0 reads the
            // string, and getString can still return null.
            if ((bundle != null ? bundle.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 157), -1) : -1) == 0) {
                str = bundle.getString(Base64DecryptUtils.decrypt(new byte[]{}, 110));
            }
        } catch (Exception unused) {
        }
        return str;
    }
}
