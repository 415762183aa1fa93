/*
 * Static helpers that load a native library by name, read asset text through the Context held by
 * SdkManager's shared instance, return that Context, and pass along the value of Utils.PjTr.
 */
package com.sdk.bridge2;

import app.util.AssetCache;
import app.lifecycle.bootstrap.SdkManager;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

public class SdkBridge {

    public static void init(String library) {
        System.loadLibrary(library);
    }

    public static String getData(String name) {
        return AssetCache.readAssetText(SdkManager.getSharedInstance().getContext(), name);
    }

    public static String getPid() {
        return Utils.PjTr();
    }

    public static Context getContext() {
        return SdkManager.getSharedInstance().getContext();
    }
}
