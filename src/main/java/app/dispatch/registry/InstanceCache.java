/*
 * Supplies a map from interface type to implementation instances, which ServiceRegistry.load
 * merges with the others.
 */
package app.dispatch.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 模块实例表：按接口类型保存实现实例（下标 0 为实现）
 */
public interface InstanceCache {
    HashMap<Class, SparseArray<Object>> getInstanceCache();
}
