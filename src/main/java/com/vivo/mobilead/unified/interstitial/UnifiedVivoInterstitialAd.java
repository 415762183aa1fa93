/*
 * Loads an interstitial ad through UnifiedAdLoader and, when asked, shows it over the activity in
 * a FullScreenAdDialog, passing each step on to the listener. loadAd keeps the loaded model and
 * calls onAdReady. showAd needs that model and no open dialog; otherwise it reports
 * ERROR_NOT_READY. Closing the dialog clears both the model and the dialog, so each loaded ad
 * shows once and the next show needs another loadAd. destroy dismisses an open dialog without
 * reporting a close.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.ad.dialog.AdAppInfo;
import com.vivo.ad.dialog.FullScreenAdDialog;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.video.AdRequestParams;

/**
 * An interstitial ad: loads the ad of a position, then shows it over the activity in the full-screen ad dialog
 * until the user closes it.
 */
public class UnifiedVivoInterstitialAd {
    /**
     * Code of the error that showAd reports when no ad is loaded or a dialog is already open.
     */
    public static final int ERROR_NOT_READY = 402130;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private AdModel adModel;
    private FullScreenAdDialog dialog;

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
        // A second showAd while the dialog is up fails here instead of stacking another dialog
        // over the first.
        if (adModel == null || dialog != null) {
            listener.onAdFailed(new VivoAdError(ERROR_NOT_READY, "interstitial ad not ready"));
            return;
        }
        AdDetail detail = adModel.getAdDetail();
        // An ad without details gets no app info, and the dialog receives null for both.
        AdAppInfo appInfo = detail == null ? null : new AdAppInfo(detail.getScore(), detail.getDownloadCount());
        dialog = new FullScreenAdDialog(activity, adModel, detail, appInfo, adParams.getSourceAppend(),
                new AdWidgetClickListener() {
                    @Override
                    public void onClick(View view, AdItem adItem) {
                        listener.onAdClick();
                    }
                }, new AdRequestParams(), 0);
        // Clearing both fields on dismiss makes the ad single-use: a later showAd fails until
        // loadAd delivers a new model.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                adModel = null;
                listener.onAdClose();
            }
        });
        dialog.show();
        // Reported right after asking the dialog to show, not from any callback of the dialog.
        listener.onAdShow();
    }

    public void destroy() {
        if (dialog != null) {
            // The listener is removed first, so a destroy-time dismiss neither reports onAdClose
            // nor clears adModel.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
