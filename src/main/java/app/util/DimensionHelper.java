/*
 * Looks up a dimension resource whose name, type and package all come from decrypted strings, and
 * returns its size in pixels.
 */
package app.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DimensionHelper {

    // 按名称查找尺寸资源，找不到时返回0
    public static int getDimensionSize(Context context) {
        int dimension = 0;
        int resourceId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 130),
                Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 130));
        // getIdentifier returns 0 when no such resource exists, so the method then returns 0
        // instead of throwing.
        if (resourceId > 0) {
            dimension = context.getResources().getDimensionPixelSize(resourceId);
        }
        return dimension;
    }
}
