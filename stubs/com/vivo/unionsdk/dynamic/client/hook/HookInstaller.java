/*
 * Stand-in for the hook installer of the platform's dynamic client, the host program that can load this SDK as
 * a plug-in (not in this repo). With no host to hook into, it runs the SDK's init task at once, on the calling
 * thread.
 */
package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

public class HookInstaller {
    public static void install(Context context, String hostConfig, SafetyTask task) {
        task.run();
    }
}
