/*
 * register reports failure right away through the callback with an IllegalStateException and never
 * calls onSuccess.
 */
package com.vivo.mobilead.system.rom;

import android.content.Context;

/**
 * 厂商OAID服务的注册: 各ROM的服务(动作, 包名)不在本仓库中, 没有可绑定的服务, 回调失败
 */
public class ListenerRegistry {

    public static void register(Context context, OaidCallback callback) {
        callback.onFailure(new IllegalStateException("no OAID service known for this ROM"));
    }
}
