/*
 * Turns the command callback with code 50203 into a VivoPayInfo and passes it to UnionSdkManager
 * as a pay event. doExec calls buildPayInfo, which first checks the callback's type parameter and
 * then copies each pay field from the callback's parameters into a builder. If the type does not
 * match, the notification still happens, with null.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

public class PayRequestResultCallback extends Callback {

    public PayRequestResultCallback() {
        // 50203 is the command code handed to the Callback base; ResultLogCallback uses 50202.
        super(50203);
    }

    /**
     * Returns null without reading any pay field when the type parameter differs from the expected
     * constant; otherwise every field comes from getParam on this callback.
     */
    private VivoPayInfo buildPayInfo() {
        String callbackType = getParam(HexDecryptUtils.decrypt(new byte[]{}, 13));
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 55) + callbackType;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 51), message);
        // TextUtils.equals is null-safe, so a missing type parameter leads to the null return
        // rather than an exception.
        if (!TextUtils.equals(callbackType, Base64DecryptUtils.decrypt(new byte[]{}, 75))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 65)));
        builder.setCpOrderNo(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 104)));
        builder.setProductName(getParam(HexDecryptUtils.decrypt(new byte[]{}, 253)));
        builder.setProductDesc(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 106)));
        builder.setOrderAmount(getParam(HexDecryptUtils.decrypt(new byte[]{}, 44)));
        builder.setVivoSignature(getParam(HexDecryptUtils.decrypt(new byte[]{}, 150)));
        builder.setExtUid(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 69)));
        builder.setNotifyUrl(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 6)));
        builder.setExpireTime(getParam(HexDecryptUtils.decrypt(new byte[]{}, 86)));
        // The first extra parameter is a fixed key and value pair; the second takes its value from
        // the callback.
        builder.appendExtParams(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 215));
        String extParamValue = getParam(HexDecryptUtils.decrypt(new byte[]{}, 198));
        builder.appendExtParams(Base64DecryptUtils.decrypt(new byte[]{}, 233), extParamValue);
        builder.setExtInfo(getParam(HexDecryptUtils.decrypt(new byte[]{}, 193)));
        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean shouldHandle) {
        // context and shouldHandle are unused; a null from buildPayInfo is passed to
        // notifyPayEvent as it is.
        UnionSdkManager.getInstance().notifyPayEvent(buildPayInfo());
    }
}
