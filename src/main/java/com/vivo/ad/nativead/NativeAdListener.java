/*
 * Callbacks an app implements to get loaded native ads, each exposure and click, and the error of
 * a request.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);

    void onNoAD(AdError adError);
}
