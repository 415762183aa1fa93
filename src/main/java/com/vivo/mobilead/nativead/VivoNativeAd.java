/*
 * Loads one native ad for the app's position and passes it to the app's listener, which draws the
 * ad itself. loadAd builds load parameters from the position id alone and asks the unified loader
 * for an ad of the native type. A loaded model is wrapped in a NativeResponse and delivered as a
 * list. A failure becomes an AdError that carries the loader's code and message and names the
 * position.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-rendered native ad: loads the ad of a position and hands its data to the app, which draws it.
 */
public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams nativeAdParams;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        this.activity = activity;
        this.nativeAdParams = nativeAdParams;
        this.listener = listener;
    }

    public void loadAd() {
        AdParams adParams = new AdParams.Builder(nativeAdParams.getPositionId()).build();
        UnifiedAdLoader.load(adParams, UnifiedAdLoader.TYPE_NATIVE, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel adModel) {
                List<NativeResponse> list = new ArrayList<>();
                // The loader hands over a single model, so the list holds exactly one response,
                // tied to the same activity and listener.
                list.add(new NativeResponse(activity, adModel, listener));
                listener.onADLoaded(list);
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onNoAD(new AdError(error.getCode(), error.getMsg(), "", nativeAdParams.getPositionId()));
            }
        });
    }
}
