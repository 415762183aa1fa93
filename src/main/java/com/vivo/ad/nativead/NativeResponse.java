/*
 * Wraps an AdModel for an app that draws its own ad view. The getters turn model fields into
 * display values with fallbacks, and registerView hooks the app's container and click view so that
 * a shown event reports an exposure and each click reports to the listener. The exposed flag
 * belongs to this response, so exposure is reported at most once, even across several registerView
 * calls.
 */
package com.vivo.ad.nativead;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded self-rendered native ad: its data for the app's own view, and the registration of that view,
 * which reports the ad's exposure and clicks to the listener.
 */
public class NativeResponse {
    public static final int APP_STATUS_NOT_INSTALLED = 0;
    public static final int APP_STATUS_INSTALLED = 1;
    public static final int APP_STATUS_NOT_APP = 2;

    private final Context context;
    private final AdModel adModel;
    private final NativeAdListener listener;
    /**
     * Set on the first onShown and never cleared.
     */
    private boolean exposed;

    public NativeResponse(Context context, AdModel adModel, NativeAdListener listener) {
        this.context = context;
        this.adModel = adModel;
        this.listener = listener;
    }

    public String getAdMarkUrl() {
        // Empty string when the ad has no tag resource.
        return adModel.getAdTagResource() != null ? adModel.getAdTagResource().getUrl() : "";
    }

    public String getIconUrl() {
        return adModel.getIconUrl();
    }

    public String getTitle() {
        return adModel.getTitle();
    }

    public String getDesc() {
        return adModel.getDescription();
    }

    public int getAPPStatus() {
        // Non-app ads and app ads without appInfo both report NOT_APP; otherwise the installed
        // check runs on every call, so the answer can change between calls.
        if (!adModel.isAppAd() || adModel.getAppInfo() == null) {
            return APP_STATUS_NOT_APP;
        }
        return CommonUtils.isAppInstalled(context, adModel.getAppInfo().getPackageName()) ? APP_STATUS_INSTALLED : APP_STATUS_NOT_INSTALLED;
    }

    public int getMaterialMode() {
        return adModel.getMaterialType();
    }

    public List<String> getImgUrl() {
        // A new list on each call, so callers may change it without touching the model.
        List<String> urls = new ArrayList<>();
        if (adModel.getAdMaterial() != null) {
            urls.addAll(adModel.getAdMaterial().getImageUrls());
        }
        // The top-level imageUrl is used only when the material list is empty: material with two
        // URLs gives those two, while no material and imageUrl "x" gives ["x"].
        if (urls.isEmpty() && adModel.getImageUrl() != null && adModel.getImageUrl().length() > 0) {
            urls.add(adModel.getImageUrl());
        }
        return urls;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, final NativeVideoView videoView) {
        if (videoView != null) {
            // The video view gets the model before the container can fire onShown and start it.
            videoView.setAdModel(adModel);
        }
        container.setOnShownListener(new VivoNativeAdContainer.OnShownListener() {
            @Override
            public void onShown() {
                if (!exposed) {
                    exposed = true;
                    listener.onAdShow(NativeResponse.this);
                }
                // Playback starts on every onShown, not only the first, while the exposure report
                // happens once.
                if (videoView != null) {
                    videoView.start();
                }
            }
        });
        // Replaces any click listener already set on clickView.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        });
    }
}
