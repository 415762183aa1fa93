/*
 * Sends an SdkVerifyCommand built from the pay context's app id, order number, signature and ext
 * info, and lets the result listener choose the next step. Code 0 continues the chain. Code -500
 * opens a client activity with a map holding 1002, like CheckAndJumpHandler's jump. Any other code
 * goes to the callback's verifyFailed. handle itself never calls proceed.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PayContext;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.params.SdkVerifyCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class SdkVerifyHandler implements AuthStep {
    @Override
    public void handle(HandlerContext handlerContext) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 80));
        // Declared final so the anonymous listener can use it; it is the same object as
        // handlerContext.
        final PayContext payContext = (PayContext) handlerContext;
        // A null activity throws NullPointerException here. ParamCheckHandler rejects that case
        // when it runs first.
        String callerPkName = payContext.getActivity().getPackageName();
        SdkVerifyCommand params = new SdkVerifyCommand();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 57), payContext.getAppId());
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 132), payContext.getOrderNo());
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), payContext.getSignature());
        paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 135), payContext.getExtInfo());
        params.setParams(paramsMap);
        UnionSdkManager.getInstance().sendCommand(params, new ResultListener() {
            @Override
            public void onResult(int resultCode) {
                if (resultCode == 0) {
                    payContext.proceed();
                } else if (resultCode == -500) {
                    Activity activity = payContext.getActivity();
                    HashMap<String, String> map = new HashMap<>();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 69), String.valueOf(1002));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 115));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 230), map), activity.getPackageName(), map);
                } else {
                    // Relies on a non-null callback, which ParamCheckHandler also requires.
                    payContext.getCallback().verifyFailed(resultCode);
                }
            }
        }, callerPkName);
    }
}
