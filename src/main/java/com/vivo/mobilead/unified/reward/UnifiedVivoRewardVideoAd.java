package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.clicks.AdClickView;

/**
 * A reward video ad: loads the ad of a position, then plays its video full screen in the SDK's player; the reward
 * is verified once the video has run the ad's reward time, and the close button shows from then on.
 */
public class UnifiedVivoRewardVideoAd {
    public static final int ERROR_NOT_READY = 402130;
    private static final int REWARD_SECONDS = 15;

    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdModel adModel;
    private Dialog dialog;
    private NativeVideoView videoView;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(adParams, UnifiedAdLoader.TYPE_REWARD_VIDEO, new UnifiedAdLoader.Callback() {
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

    public void showAd(Activity host) {
        if (adModel == null || dialog != null) {
            listener.onAdFailed(new VivoAdError(ERROR_NOT_READY, "reward video ad not ready"));
            return;
        }
        FrameLayout root = new FrameLayout(host);
        root.setBackgroundColor(Color.BLACK);
        final int rewardSeconds = adModel.getAdSetting() != null && adModel.getAdSetting().getRewardSeconds() > 0
                ? adModel.getAdSetting().getRewardSeconds() : REWARD_SECONDS;
        videoView = new NativeVideoView(host);
        videoView.setAdModel(adModel);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // a transparent layer over the video takes the ad's clicks
        AdClickView image = new AdClickView(host, 0);
        image.setContentDescription(adModel.getTitle());
        image.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdItem adItem) {
                listener.onAdClick();
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView close = new TextView(host);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setPadding(24, 12, 24, 12);
        close.setText(rewardSeconds + "s");
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        dialog = new Dialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacksAndMessages(null);
                videoView.release();
                dialog = null;
                adModel = null;
                listener.onAdClose();
            }
        });
        dialog.show();
        videoView.start();
        listener.onAdShow();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVerify();
                close.setText("×");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }, rewardSeconds * 1000L);
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        if (videoView != null && dialog != null) {
            videoView.start();
        }
    }
}
