/*
 * Loads one banner ad for the app's position and builds the view the app puts on screen. loadAd
 * asks the unified loader for an ad of the banner type. On success, createView builds either an
 * image banner with a close button or, for a web ad, a container around the SDK's BannerView, and
 * hands it to onAdReady; a failure goes straight to onAdFailed. Both kinds register a one-shot
 * attach listener, so onAdShow fires when the view first reaches a window. bannerView and
 * webBanner are shared between creation and destroy, and the close buttons call destroy before
 * onAdClose.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.ImageViewCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clicks.AdClickView;
import com.vivo.mobilead.unified.base.view.overlay.BannerView;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.loader.LoadManager;

/**
 * A banner ad: loads the ad of a position and hands the app a banner view with a close button: the ad's picture,
 * or the banner web view for an H5 ad.
 */
public class UnifiedVivoBannerAd {
    /**
     * Height of the banner in dp, converted to pixels by DensityUtils for both the image and the
     * web container.
     */
    private static final int BANNER_DP = 60;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    /**
     * Outer container handed to the app; replaced on each createView and set to null by destroy.
     */
    private FrameLayout bannerView;
    /**
     * The current web banner, kept so that its web view can be destroyed before a new one is made
     * or when the banner closes.
     */
    private BannerView webBanner;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(adParams, UnifiedAdLoader.TYPE_BANNER, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel adModel) {
                // Runs on the main thread, because the loader posts its callbacks there, so views
                // can be built here.
                listener.onAdReady(createView(adModel));
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    private View createView(AdModel adModel) {
        // Created first for both kinds of ad, because createWebView adds its root into this
        // container.
        bannerView = new FrameLayout(activity);
        if (adModel.isWebAd()) {
            return createWebView(adModel);
        }
        bannerView.setBackgroundColor(Color.WHITE);
        AdClickView image = new AdClickView(activity, 0);
        // ImageViewCallback puts the picture into this view once the loader delivers the bitmap.
        LoadManager.getInstance().loadImage(adModel.getImageUrl(), new ImageViewCallback(image));
        image.setContentDescription(adModel.getTitle());
        image.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdItem adItem) {
                listener.onAdClick();
            }
        });
        // The image is added before the close button, so the button, added later, draws on top of
        // it.
        bannerView.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, BANNER_DP)));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        // ARGB 0x99000000: black at alpha 153 of 255, about 60% opaque, behind the white cross.
        close.setBackgroundColor(0x99000000);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy runs before onAdClose, so the listener sees a banner that has already
                // been taken out of its parent.
                destroy();
                listener.onAdClose();
            }
        });
        // An 18 dp square placed in the top-end corner, which is the left corner in right-to-left
        // layouts.
        int closeSize = DensityUtils.dp2px(activity, 18);
        bannerView.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        // Registered before the view is returned, so it catches the attach that happens when the
        // app adds the banner.
        notifyShown();
        return bannerView;
    }

    // an H5 ad: the SDK's banner web view, whose tip button closes it
    private View createWebView(AdModel adModel) {
        RelativeLayout root = new RelativeLayout(activity);
        // createView runs again on each loadAd, so a web view left from an earlier load is
        // destroyed before it is replaced.
        if (webBanner != null) {
            webBanner.destroyWebView();
        }
        webBanner = new BannerView(activity);
        webBanner.attachViews(root, true);
        webBanner.setWebCallback(new WebCallback() {
            @Override
            public void onClick(int clickType, boolean installed, ApiConstants.AdActionType actionType) {
                listener.onAdClick();
            }
        });
        webBanner.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                listener.onAdClose();
            }
        });
        // Loads the ad's H5 page into the banner web view, tagged with the banner ad type.
        webBanner.loadWebUrl(adModel, "", null, UnifiedAdLoader.TYPE_BANNER, 0);
        // Same full width and BANNER_DP height as the image banner, so both kinds take the same
        // space.
        bannerView.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, BANNER_DP)));
        notifyShown();
        return bannerView;
    }

    private void notifyShown() {
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removes itself first, so onAdShow fires only once even if the app detaches and
                // re-attaches the banner.
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Each step checks for null, so a second call, or a call before any load, does nothing.
     */
    public void destroy() {
        if (webBanner != null) {
            webBanner.destroyWebView();
            webBanner = null;
        }
        // Takes the banner out of the ViewGroup the app put it in; a banner that was never
        // attached is just dropped.
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
