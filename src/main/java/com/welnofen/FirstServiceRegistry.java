/*
 * Maps the PrimaryService interface to a SparseArray that holds one PrimaryServiceProvider under
 * key 0, built once in the static initializer and returned by getInstanceCache.
 */
package com.welnofen;

import app.dispatch.registry.InstanceCache;
import app.sdk.base.common.service.api.PrimaryService;
import app.sdk.feature.impl.provider.PrimaryServiceProvider;

import android.util.SparseArray;

import java.util.HashMap;

public final class FirstServiceRegistry implements InstanceCache {

    /**
     * Static, so all instances share and return this one map, and changes made through any of them
     * are seen everywhere.
     */
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new PrimaryServiceProvider());
        registry.put(PrimaryService.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceCache() {
        return registry;
    }
}
