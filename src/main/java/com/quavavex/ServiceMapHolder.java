/*
 * Exposes a static class-keyed instance table through getInstanceCache, filled once at class load
 * with an ActivityTracker under AdAppListener and a LoginTipServiceImpl under AdRequestListener,
 * each in slot 0.
 */
package com.quavavex;

import app.ads.callback.AdAppListener;
import app.ads.callback.AdRequestListener;
import app.callback.ActivityTracker;
import app.dispatch.registry.InstanceCache;
import app.login.service.LoginTipServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceMapHolder implements InstanceCache {
  private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

  static {
    SparseArray<Object> activityTrackers = new SparseArray<>();
    activityTrackers.put(0, new ActivityTracker());
    serviceMap.put(AdAppListener.class, activityTrackers);
    SparseArray<Object> loginTipSparseArray = new SparseArray<>();
    loginTipSparseArray.put(0, new LoginTipServiceImpl());
    serviceMap.put(AdRequestListener.class, loginTipSparseArray);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getInstanceCache() {
    // Returns the shared static map itself, so any change a caller makes affects every later
    // lookup.
    return serviceMap;
  }

}
