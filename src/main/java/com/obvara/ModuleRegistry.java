package com.obvara;

import analytics.tracking.AnalyticsServiceImpl;
import app.ads.callback.AdLifecycleHook;
import app.dispatch.registry.InstanceCache;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Registry of module instances, keyed by the interface they are registered for.
 */
public final class ModuleRegistry implements InstanceCache {
  private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

  static {
    SparseArray<Object> pdaidSparseArray = new SparseArray<>();
    pdaidSparseArray.put(0, new AnalyticsServiceImpl());
    serviceMap.put(AdLifecycleHook.class, pdaidSparseArray);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getInstanceCache() {
    return serviceMap;
  }

}
