/*
 * Contract of a pay plugin. It reports its pay type and init state, and takes the Application's
 * attachBaseContext and onCreate calls.
 */
package com.sdk.plugin.api;

import android.app.Application;
import android.content.Context;

/**
 * 支付插件：由 PaymentManager 按配置中的类名加载，随 Application 生命周期初始化。
 */
public interface PayPlugin {
    boolean isInited();

    int getPayType();

    void attachBaseContext(Application application, Context base);

    void onCreate(Application application);
}
