/*
 * Keeps one static map from an interface class to a SparseArray of implementation instances,
 * filled once when the class loads, and returns that same map through getInstanceCache. Each
 * registered interface holds a single instance under key 0.
 */
package com.plugin.registry;

import app.dispatch.registry.InstanceCache;
import app.ads.callback.AdNetworkHandler;
import app.ads.callback.AdVisibilityListener;
import app.ad.service.AdServiceImpl;
import app.service.impl.PlatformServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 服务注册表：按接口类登记服务实例
 * */
@SuppressWarnings("rawtypes")
final public class ServiceRegistry implements InstanceCache {

    /** 服务实例列表 */
    private final static HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {

        // 注册广告服务
        {
            SparseArray<Object> array1 = new SparseArray<>();
            array1.put(0, new AdServiceImpl());
            // The ad service implementation is registered under the AdNetworkHandler interface
            // key.
            services.put(AdNetworkHandler.class, array1);
        }

        // 注册平台服务
        {
            SparseArray<Object> array2 = new SparseArray<>();
            array2.put(0, new PlatformServiceImpl());
            services.put(AdVisibilityListener.class, array2);
        }

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceCache() {
        // Returns the live static map, not a copy, so a caller that changes it changes what every
        // later caller sees.
        return services;
    }

}
