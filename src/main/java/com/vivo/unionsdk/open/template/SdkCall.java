/*
 * Builds a named request for the client: newCall sets the name, withContext and setCallback fill
 * the optional parts and return the same object for chaining, and call() passes the object to the
 * proxy client's doCall.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkClientManager;

/** A call by name that the client's call handlers answer through the callback. */
public class SdkCall {
    private final String call;
    /**
     * Left null unless withContext or setCallback runs before call().
     */
    private Context context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public void call() {
        SdkClientManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
