/*
 * Receives the outcome of an ad-list request: the ad models, or a failure code and message.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdModel;

import java.util.List;

/**
 * 广告列表请求结果
 */
public interface AdListCallback {
    void onSuccess(List<AdModel> adModels);

    void onFailure(int code, String msg);
}
