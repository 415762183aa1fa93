/*
 * Two startup checks: startDeferred schedules a ConfigVerifyTask on a worker thread only when
 * UnionSdkManager reports self check and Helpers reports a non-dynamic environment.
 * verifyInterfaces compares the canonical names of ISdkClient and IClientPolicy with expected
 * strings and throws when either differs.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Startup checks of the SDK configuration.
 */
public class SdkStartup {

    /**
     * Runs the configuration check on a worker thread when self check is on
     * and the environment is not dynamic.
     */
    public static void startDeferred(Context context) {
        // Both conditions must hold; otherwise the method returns without logging or scheduling
        // anything.
        if (UnionSdkManager.getInstance().isSelfCheck()) {
            if (!Helpers.isDynamicEnv()) {
                // The log message ends with the result of a second isDynamicEnv call.
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 41) + Helpers.isDynamicEnv();

                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 35), msg);

                // The check runs off the calling thread, so startDeferred returns at once and
                // reports no result.
                ThreadUtils.runOnWorkerThread(new ConfigVerifyTask(context));
            }
        }
    }

    /**
     * 校验接口类名，不一致时直接抛出异常
     */
    public static void verifyInterfaces() {

        // getCanonicalName reflects the runtime package and class name, so moving or renaming
        // either interface makes the check fail.
        String sdkClientCanonicalName = ISdkClient.class.getCanonicalName();
        boolean checkSdkClientInterface = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 247), sdkClientCanonicalName);

        String iClientPolicyCanonicalName = IClientPolicy.class.getCanonicalName();
        boolean checkClientPolicyInterface = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 85), iClientPolicyCanonicalName);

        // The RuntimeException is unchecked and propagates to whoever calls verifyInterfaces.
        if (!checkSdkClientInterface || !checkClientPolicyInterface) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 54));
        }
    }

}
