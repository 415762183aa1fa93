/*
 * Checks the required fields of a PayContext before later authorization steps run. The checks stop
 * at the first failure, in a fixed order: app id, activity, callback, order number, signature, ext
 * info. When no check fails, the chain proceeds. On a failure, AuthSession is told with code 100
 * and proceed is not called.
 */
package com.vivo.sdkplugin.handler;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PayContext;
import com.vivo.unionsdk.config3.AuthSession;
import com.vivo.unionsdk.utils.LOG;

/**
 * 参数有效性检查
 */
public class ParamCheckHandler implements AuthStep {
    @Override
    public void handle(HandlerContext handlerContext) {
        String message;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 67));

        PayContext context = (PayContext) handlerContext;
        //必选参数有效性检查
        String error = "";
        // Only the first missing field sets error. For example, with both app id and order number
        // empty, only the app id message is logged.
        if (TextUtils.isEmpty(context.getAppId())) {
            error = Base64DecryptUtils.decrypt(new byte[]{}, 148);
        } else if (context.getActivity() == null) {
            error = HexDecryptUtils.decrypt(new byte[]{}, 116);
        } else if (context.getCallback() == null) {
            error = Base64DecryptUtils.decrypt(new byte[]{}, 93);
        } else if (TextUtils.isEmpty(context.getOrderNo())) {
            error = HexDecryptUtils.decrypt(new byte[]{}, 224);
        } else if (TextUtils.isEmpty(context.getSignature())) {
            error = Base64DecryptUtils.decrypt(new byte[]{}, 122);
        } else if (TextUtils.isEmpty(context.getExtInfo())) {
            error = Base64DecryptUtils.decrypt(new byte[]{}, 94);
        }

        if (TextUtils.isEmpty(error)) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 220);
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 119), message);
            handlerContext.proceed();
        } else {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 77) + error;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 2), message);
            // Every missing field gives the same code 100; only the logged message tells which
            // field failed.
            AuthSession.getInstance().onAuthFailed(100);
        }
    }

}
