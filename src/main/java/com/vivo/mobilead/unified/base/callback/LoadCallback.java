/*
 * Receives the result of reading a path, as an untyped Object.
 */
package com.vivo.mobilead.unified.base.callback;

/**
 * 缓存异步读取结果
 */
public interface LoadCallback {
    void onResult(String path, Object result);
}
