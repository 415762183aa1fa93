/*
 * Reads one integer setting from the shared SDK config: the config's extra data string is parsed
 * as a JSON object and the int under one key is returned, with 0 as the fallback.
 */
package ad.nativead.count;

import android.text.TextUtils;

import app.lifecycle.bootstrap.SdkManager;
import app.core.device.ConfigData;
import app.util.AppLogger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class NativeAdClickCounter {

    public static int readDisplayCount() {
        ConfigData remoteConfig = SdkManager.getSharedInstance().getConfigData();
        // Stays 0 when there is no config, the extra data is null or empty, or parsing fails.
        int i = 0;
        if (remoteConfig != null) {
            String extraData = remoteConfig.getExtraData();
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 55) + extraData);
            if (!TextUtils.isEmpty(extraData)) {
                try {
                    // optInt gives 0 when the key is missing or its value is not numeric;
                    // malformed JSON throws, the trace is printed, and i keeps 0.
                    i = new JSONObject(extraData).optInt(Base64DecryptUtils.decrypt(new byte[]{}, 188));
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 37) + i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return i;
    }
}
