/*
 * Receives the outcome of an ad-detail request: the AdInfo, or a failure code and message.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdInfo;

/**
 * 广告详情请求结果
 */
public interface RequestListener {
    void onSuccess(AdInfo adInfo);

    void onFailure(int code, String msg);
}
