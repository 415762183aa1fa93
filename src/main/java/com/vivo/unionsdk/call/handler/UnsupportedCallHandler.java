/*
 * Fallback handler that only logs an error naming the unrecognized call; it never invokes the
 * callback, so the caller gets no result.
 */
package com.vivo.unionsdk.call.handler;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class UnsupportedCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall sdkCall) {
        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 87) + sdkCall.getCall());
    }
}
