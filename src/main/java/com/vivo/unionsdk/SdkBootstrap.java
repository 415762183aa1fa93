package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.sdkplugin.params.ParamsCache;

/** What the client needs before its first call: the account params cache bound to the app. */
public class SdkBootstrap {
    public static void init(Context context) {
        ParamsCache.getInstance().init(context);
    }
}
