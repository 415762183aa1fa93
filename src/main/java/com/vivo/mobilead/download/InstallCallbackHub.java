/*
 * Forwards package-added broadcasts to callbacks registered by download URL. registerReceiver
 * installs a single shared receiver, and each broadcast goes to every current callback whatever
 * package it names. release drops one URL's callback and unregisters the receiver once none
 * remain. A concurrent map lets the receiver iterate while callbacks are added or removed.
 */
package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.manager.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听应用安装广播, 转给等待安装结果的下载任务(按下载地址登记)
 */
public class InstallCallbackHub {
    private static final InstallCallbackHub instance = new InstallCallbackHub();
    /**
     * One callback per URL; adding the same URL again replaces the earlier callback.
     */
    private final Map<String, InstallCallback> callbacks = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }

    public static InstallCallbackHub getInstance() {
        return instance;
    }

    public synchronized void registerReceiver() {
        Context context = AppContextHolder.getInstance().getContext();
        // Does nothing if a receiver already exists or no context is set yet. In the second case
        // no broadcasts arrive until a later call succeeds.
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (InstallCallback callback : callbacks.values()) {
                    callback.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added intents carry a package: URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        // On Android 13 and later the exported flag is passed explicitly; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void addCallback(String url, InstallCallback callback) {
        // A null URL or callback is ignored.
        if (url != null && callback != null) {
            callbacks.put(url, callback);
        }
    }

    public void removeCallback(String url) {
        if (url != null) {
            callbacks.remove(url);
        }
    }

    /** 移除回调, 没有等待的任务时注销广播 */
    public synchronized void release(String url) {
        // The callback is removed first so the emptiness check sees only the remaining ones. Being
        // synchronized keeps this from interleaving with registerReceiver.
        removeCallback(url);
        Context context = AppContextHolder.getInstance().getContext();
        if (callbacks.isEmpty() && receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
