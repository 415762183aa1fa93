package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
 * An interstitial ad: loads the ad of a position, then shows it over the activity in a dialog until the user
 * closes it.
 */
public class UnifiedVivoInterstitialAd {
    public static final int ERROR_NOT_READY = 402130;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private AdModel adModel;
    private Dialog dialog;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(adParams, UnifiedAdLoader.TYPE_INTERSTITIAL, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel model) {
                adModel = model;
                listener.onAdReady();
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void showAd() {
        if (adModel == null || dialog != null) {
            listener.onAdFailed(new VivoAdError(ERROR_NOT_READY, "interstitial ad not ready"));
            return;
        }
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        AdClickView image = new AdClickView(activity, 0);
        LoadManager.getInstance().loadImage(adModel.getImageUrl(), new ImageViewCallback(image));
        image.setContentDescription(adModel.getTitle());
        image.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdItem adItem) {
                listener.onAdClick();
            }
        });
        int size = DensityUtils.dp2px(activity, 280);
        root.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        int closeSize = DensityUtils.dp2px(activity, 24);
        root.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));

        dialog = new Dialog(activity);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                adModel = null;
                listener.onAdClose();
            }
        });
        dialog.show();
        listener.onAdShow();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
