/*
 * Keeps a static, class-wide map from a callback interface to a SparseArray of implementations,
 * keyed by int. The static block fills it once, when the class is initialized. Every instance's
 * getInstanceCache returns that same live map.
 */
package com.module;

import app.dispatch.registry.InstanceCache;

import app.ads.callback.AdLifecycleCallback;
import app.ads.callback.AdRewardCallback;
import app.lifecycle.LifecycleServiceImpl;

import app.startup2.ModuleServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 按接口类型保存服务实例
 */
public final class ModuleRegistry implements InstanceCache {

    private static final HashMap<Class, SparseArray<Object>> servicesMap = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceCache() {
        // Returns the shared mutable map rather than a copy, so changes made by a caller affect
        // every instance.
        return servicesMap;
    }

    static {
        SparseArray<Object> serviceArray = new SparseArray<>();
        // Each interface has exactly one implementation, stored at index 0.
        serviceArray.put(0, new ModuleServiceImpl());
        servicesMap.put(AdRewardCallback.class, serviceArray);
        SparseArray<Object> lifecycleArray = new SparseArray<>();
        lifecycleArray.put(0, new LifecycleServiceImpl());
        servicesMap.put(AdLifecycleCallback.class, lifecycleArray);
    }
}
