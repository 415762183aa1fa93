/*
 * Declares an event sink that is set up once and then receives named events. The three-argument
 * init ignores config and paramSource and calls init(context).
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamSource;

/**
 * 事件收集器
 */
public abstract class BaseCollector {

    public abstract void init(Context context);

    public void init(Context context, Config config, ParamSource paramSource) {
        init(context);
    }

    public abstract void onEvent(String event);
}
