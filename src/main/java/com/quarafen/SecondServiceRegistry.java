/*
 * Maps the SecondaryService interface to a SparseArray that holds one SecondaryServiceProvider
 * under key 0. The map is built once when the class loads and is handed out through
 * getInstanceCache.
 */
package com.quarafen;

import app.dispatch.registry.InstanceCache;
import app.sdk.base.common.service.api.SecondaryService;
import app.sdk.extra.provider.SecondaryServiceProvider;

import android.util.SparseArray;

import java.util.HashMap;

public final class SecondServiceRegistry implements InstanceCache {

    /**
     * Static, so every instance of this registry returns this same map object, and any change a
     * caller makes is seen by all.
     */
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new SecondaryServiceProvider());
        registry.put(SecondaryService.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceCache() {
        return registry;
    }
}
