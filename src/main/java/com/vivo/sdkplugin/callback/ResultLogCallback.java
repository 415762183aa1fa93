/*
 * Reports a game event to UnionSdkManager for the command callback with code 50202, carrying the
 * callback's numeric result or a fallback code. Because the notification sits in finally, each
 * doExec sends exactly one notifyGameEvent, even when reading the parameters throws.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

public class ResultLogCallback extends Callback {

    public ResultLogCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean shouldHandle) {
        // 103 unless the result code is read; 104 if reading it fails
        int intValue = 103;
        try {
            // With shouldHandle false no parameter is read, and 103 is reported.
            if (shouldHandle) {
                String callbackType = getParam(HexDecryptUtils.decrypt(new byte[]{}, 209));
                String value = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 142));
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 236) + callbackType + Base64DecryptUtils.decrypt(new byte[]{}, 251) + value);
                // A null or non-numeric value such as "abc" makes Integer.valueOf throw
                // NumberFormatException, and the catch reports 104 instead.
                intValue = Integer.valueOf(value);
            }
        } catch (Exception e) {
            intValue = 104;
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 197) + e);
        } finally {
            UnionSdkManager.getInstance().notifyGameEvent(intValue);
        }
    }
}
