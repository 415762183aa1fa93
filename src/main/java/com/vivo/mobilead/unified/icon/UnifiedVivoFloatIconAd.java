/*
 * loadAd() asks the loader for a float icon ad, keeps the model and tells the listener that it is
 * ready or that the load failed. showAd() needs a loaded model and no icon already on screen. It
 * builds a square icon with a close button at its top end corner and adds it to the activity's
 * decor view at the given margins. Closing calls destroy() and then onAdClose(). destroy()
 * detaches the icon and clears it but keeps the model, so showAd() can show the same ad again.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.ImageViewCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clicks.AdClickView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.loader.LoadManager;

/**
 * A float icon ad: loads the ad of a position, then floats its icon over an activity at a given place, with a
 * close button.
 */
public class UnifiedVivoFloatIconAd {
    /**
     * Error code sent to onAdFailed when showAd() cannot run.
     */
    public static final int ERROR_NOT_READY = 402130;
    /**
     * Side of the square icon in dp; it is converted to pixels per device.
     */
    private static final int ICON_DP = 60;

    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdModel adModel;
    private FrameLayout iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(adParams, UnifiedAdLoader.TYPE_FLOAT_ICON, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel model) {
                // Kept for showAd(); a later successful load replaces it.
                adModel = model;
                listener.onAdReady();
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void showAd(Activity activity, int x, int y) {
        // Fails when nothing is loaded and also when an icon is already shown, so an instance
        // never has two icons on screen.
        if (adModel == null || iconView != null) {
            listener.onAdFailed(new VivoAdError(ERROR_NOT_READY, "float icon ad not ready"));
            return;
        }
        // 60dp in pixels: 180 on a screen whose density is 3.
        int size = DensityUtils.dp2px(activity, ICON_DP);
        iconView = new FrameLayout(activity);
        // The second argument is 8dp converted to pixels.
        AdClickView icon = new AdClickView(activity, DensityUtils.dp2px(activity, 8));
        // The icon image is requested through the LoadManager, with a callback that holds the icon
        // view.
        LoadManager.getInstance().loadImage(adModel.getIconUrl(), new ImageViewCallback(icon));
        icon.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        icon.setContentDescription(adModel.getTitle());
        icon.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdItem adItem) {
                // Every click on the icon is reported to the listener only as onAdClick(); the
                // view and click item are not passed on.
                listener.onAdClick();
            }
        });
        iconView.addView(icon, new FrameLayout.LayoutParams(size, size));

        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        // Translucent black with alpha 0x99, behind the close sign.
        close.setBackgroundColor(0x99000000);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy() runs first, so the icon is already gone and showAd() can run again
                // when the listener hears the close.
                destroy();
                listener.onAdClose();
            }
        });
        int closeSize = DensityUtils.dp2px(activity, 18);
        // An 18dp square in the top end corner, drawn over the icon because it was added later.
        iconView.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative positions are clamped to 0, so x = -20 gives a left margin of 0.
        params.leftMargin = Math.max(x, 0);
        params.topMargin = Math.max(y, 0);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(iconView, params);
        // Reported only after the icon is attached to the decor view.
        listener.onAdShow();
    }

    public void destroy() {
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        // Cleared even when the icon had no parent, which lets showAd() show the icon again.
        iconView = null;
    }
}
