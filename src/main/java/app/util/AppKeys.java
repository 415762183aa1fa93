/*
 * Reads app id, app key and project id from manifest meta-data through DeviceUtils, trying one key
 * first and then a second key built by prefixKey. App id and app key fall back to a built-in
 * default when both lookups come back empty.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AppKeys {
    public static String getAppId(Context context) {
        String value = DeviceUtils.getMetaDataString(context, Base64DecryptUtils.decrypt(new byte[]{}, 243));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaDataString(context, prefixKey(Base64DecryptUtils.decrypt(new byte[]{}, 28)));
        }
        return TextUtils.isEmpty(value)? HexDecryptUtils.decrypt(new byte[]{}, 211): value;
    }

    public static String getAppKey(Context context) {
        String value = DeviceUtils.getMetaDataString(context, HexDecryptUtils.decrypt(new byte[]{}, 221));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaDataString(context, prefixKey(HexDecryptUtils.decrypt(new byte[]{}, 53)));
        }
        return TextUtils.isEmpty(value)? Base64DecryptUtils.decrypt(new byte[]{}, 98):value;
    }

    public static String prefixKey(String key) {
        return ReportKeys.META_DATA_PREFIX + key;
    }

    public static String getProjectId(Context context) {
        String value = DeviceUtils.getMetaDataString(context,Base64DecryptUtils.decrypt(new byte[]{},212));
        // There is no default here, so an empty or missing value from the prefixed lookup reaches
        // the caller as it is.
        return TextUtils.isEmpty(value)?DeviceUtils.getMetaDataString(context, prefixKey(HexDecryptUtils.decrypt(new byte[]{},230))):value;
    }
}
