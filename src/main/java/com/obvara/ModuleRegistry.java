/*
 * Supplies a fixed, class-keyed table of instances through getInstanceCache: the static block
 * fills it once at class load, putting one AnalyticsServiceImpl at slot 0 under the
 * AdEventListener key.
 */
package com.obvara;

import app.analytics.bridge.AnalyticsServiceImpl;
import app.ads.callback.AdEventListener;
import app.dispatch.registry.InstanceCache;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Registry of module instances, keyed by the interface they are registered for.
 */
public final class ModuleRegistry implements InstanceCache {
  /**
   * Keys are interface classes; each SparseArray holds that interface's instances by integer slot.
   */
  private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

  static {
    SparseArray<Object> analyticsServices = new SparseArray<>();
    analyticsServices.put(0, new AnalyticsServiceImpl());
    serviceMap.put(AdEventListener.class, analyticsServices);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getInstanceCache() {
    return serviceMap;
  }

}
