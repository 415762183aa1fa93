/*
 * Serves the real-name call by asking the ISdkClient for real-name info and turning each callback
 * outcome into a string map that goes to the call's SdkCallback.
 */
package com.vivo.unionsdk.call.handler;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameCallHandler implements CallHandler {
    @Override
    public void handle(final ISdkClient client, final SdkCall sdkCall) {
        // The call's context is cast to Activity, so a call built with a non-Activity context
        // fails here with ClassCastException.
        client.getRealNameInfo((Activity) sdkCall.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> map = new HashMap<>();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), String.valueOf(true));
                sdkCall.getCallback().onSdkResult(map);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                Map<String, String> map = new HashMap<>();
                // Success sends three entries: a flag, the real-name boolean and the age, all as
                // strings. For example, isRealName true and age 20 become "true" and "20".
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), String.valueOf(true));
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), String.valueOf(isRealName));
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), String.valueOf(age));
                sdkCall.getCallback().onSdkResult(map);
            }
        });
    }
}
