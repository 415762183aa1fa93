/*
 * Sends analytics events through the tag provider held by ServiceRegistry, doing nothing when that
 * provider is null. One method builds a new map from the event and a 0/1 flag from a native check;
 * the other adds the event to a map supplied by the caller.
 */
package app.util;

import android.content.Context;

import app.dispatch.registry.ServiceRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jnibridge.yozljm;

import java.util.HashMap;

public class ReportUtils {
    public static void reportIsHasAdEvent(Context context, String event) {
        // The native check runs even when no provider is registered and its result goes unused.
        boolean hasAd = yozljm.khYTtemFUDrXdXVDAc(event);
        int isHasAd = hasAd ? 1 : 0;
        if (ServiceRegistry.tagProvider != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 11), event);
            String reportIsHasAd = Base64DecryptUtils.decrypt(new byte[]{}, 248);
            // The flag is sent as the text "1" or "0".
            map.put(reportIsHasAd, isHasAd + "");
            String X1ReportTag = Base64DecryptUtils.decrypt(new byte[]{}, 33);
            ServiceRegistry.tagProvider.trackEvent(context, X1ReportTag, map);
        }
    }

    public static void reportX2Data(Context context, String event, HashMap<String, String> reportMap) {
        if (ServiceRegistry.tagProvider != null) {
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 228);
            // The event is written into the caller's own map, so the caller sees the added entry
            // afterwards; a null map throws here when a provider is set.
            reportMap.put(key, event);
            String X2ReportTag = HexDecryptUtils.decrypt(new byte[]{}, 37);
            ServiceRegistry.tagProvider.trackEvent(context, X2ReportTag, reportMap);
        }
    }
}
