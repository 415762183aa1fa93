/*
 * Maps an SdkCall to a handler by comparing its call name with one decrypted constant: a match
 * gets RealNameCallHandler, anything else UnsupportedCallHandler.
 */
package com.vivo.unionsdk.call.handler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {

    public static CallHandler create(SdkCall sdkCall) {
        String call = sdkCall.getCall();
        if (call.equals(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
            return new RealNameCallHandler();
        }
        return new UnsupportedCallHandler();
    }

}
