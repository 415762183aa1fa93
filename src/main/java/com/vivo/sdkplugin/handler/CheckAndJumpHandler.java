/*
 * An authorization step that continues the chain only when AuthSession reports a required APK
 * ability. Otherwise it opens a client activity and does not call proceed, so the chain stops at
 * this step.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PayContext;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config3.AuthSession;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class CheckAndJumpHandler implements AuthStep {

    /**
     * Casts to PayContext, so any other HandlerContext throws ClassCastException. Builds a
     * two-entry map, one entry holding 1002, and appends it to a base URL. The URL, the caller's
     * package name and the same map all go to JumpUtils.
     */
    private void jumpToClient(HandlerContext handlerContext) {
        PayContext context = (PayContext) handlerContext;
        Activity activity = context.getActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 70), String.valueOf(1002));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 92));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(HexDecryptUtils.decrypt(new byte[]{}, 91), params), activity.getPackageName(), params);
    }

    @Override
    public void handle(HandlerContext handlerContext) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 32));
        // The ability check decides between the two branches; no other state is read.
        if (AuthSession.getInstance().checkApkAbility(HexDecryptUtils.decrypt(new byte[]{}, 126))) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 125));
            handlerContext.proceed();
        } else {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 224));
            jumpToClient(handlerContext);
        }
    }
}
