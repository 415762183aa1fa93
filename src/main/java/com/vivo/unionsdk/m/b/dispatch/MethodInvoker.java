/*
 * Holds a reflective method and its arguments so the call can be replayed later against a target
 * object, logging the outcome and passing any error from the call to the proxy client's crash
 * handler.
 */
package com.vivo.unionsdk.m.b.dispatch;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.client.loader.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

/**
 * 方法调用封装
 */
public class MethodInvoker {
    private Method method;
    private Object[] args;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * Errors from the reflective call are caught here, so a failing call does not stop the queue
     * task that runs it.
     */
    public void invoke(Object obj) {
        try {
            method.invoke(obj, args);
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 200) + method.getName());
        } catch (Throwable throwable) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 182) + method.getName();
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 28), msg);
            // A failure in the method with one fixed name is only logged; a failure in any other
            // method is also reported through onCrash.
            if (!HexDecryptUtils.decrypt(new byte[]{}, 228).equals(method.getName())) {
                SdkClientManager.getInstance().getProxyClient().onCrash(throwable);
            }
        }
    }
}
