/*
 * Requests real-name info on the client side. It issues an SdkCall by name with the Activity as
 * context, then turns the string map it gets back through SdkCallback into calls on
 * VivoRealNameInfoCallback.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameQuery {
    public static void queryRealName(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> response) {
                // The success flag is parsed with a default of false, so a response without it
                // ends in onGetRealNameInfoFailed.
                boolean succ = Helpers.stringToBoolean(response.get(HexDecryptUtils.decrypt(new byte[]{}, 6)), false);
                if (succ) {
                    boolean isRealName = Helpers.stringToBoolean(response.get(Base64DecryptUtils.decrypt(new byte[]{}, 224)), false);
                    // Age falls back to 0 and isRealName to false when their entries are absent
                    // from a successful response.
                    int age = Helpers.stringToInt(response.get(HexDecryptUtils.decrypt(new byte[]{}, 234)), 0);
                    callback.onGetRealNameInfoSucc(isRealName, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        SdkCall.newCall(Base64DecryptUtils.decrypt(new byte[]{}, 83))
                .withContext(activity).setCallback(sdkCallback).call();
    }
}
