/*
 * Told that a preload succeeded, or given its AdError when it failed.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/**
 * 预加载结果
 */
public interface AdRequestListener {
    void onSuccess();

    void onError(AdError error);
}
