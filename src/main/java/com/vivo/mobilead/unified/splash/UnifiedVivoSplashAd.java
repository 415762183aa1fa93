/*
 * Loads a splash ad, builds its view and times its display, reporting each step to the listener.
 * loadAd races the loader against an optional fetch timeout, and only the first to answer reaches
 * the listener, as onAdReady with a built view or as onAdFailed. The view starts its countdown
 * when it first attaches to a window. The skip label and a one-second ticker then share
 * secondsLeft, and finish() makes sure that either a skip or the countdown's end ends the ad,
 * never both. All timing runs on a main-looper handler.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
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
import com.vivo.mobilead.unified.base.ImageViewCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clicks.AdClickView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.loader.LoadManager;

/**
 * A splash ad: loads the ad of a position, hands its view to the app, counts it down once shown and tells
 * the listener of each step.
 */
public class UnifiedVivoSplashAd {
    /**
     * Code reported when the fetch timeout passes before the loader answers.
     */
    public static final int ERROR_TIMEOUT = 402117;
    /**
     * The countdown starts here, so the skip label first reads 5.
     */
    private static final int SHOW_SECONDS = 5;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    /**
     * Runs the fetch timeout and the countdown ticks. finish() clears all of its pending callbacks
     * at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by whichever comes first of timeout, load and failure. The later ones are ignored, so
     * the listener gets a single answer.
     */
    private boolean answered;
    /**
     * Set once by finish(). After that, ticks stop and clicks are no longer reported.
     */
    private boolean finished;
    private int secondsLeft = SHOW_SECONDS;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        // A timeout of zero or less posts no timer, so loadAd waits for the loader however long it
        // takes.
        if (adParams.getFetchTimeout() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!answered) {
                        answered = true;
                        listener.onAdFailed(new VivoAdError(ERROR_TIMEOUT, "splash ad not loaded in " + adParams.getFetchTimeout() + " ms"));
                    }
                }
            }, adParams.getFetchTimeout());
        }
        UnifiedAdLoader.load(adParams, UnifiedAdLoader.TYPE_SPLASH, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel adModel) {
                // A load that arrives after the timeout has already reported failure is dropped,
                // and no view is built.
                if (answered) {
                    return;
                }
                answered = true;
                listener.onAdReady(createView(adModel));
            }

            @Override
            public void onFailed(VivoAdError error) {
                if (answered) {
                    return;
                }
                answered = true;
                listener.onAdFailed(error);
            }
        });
    }

    private View createView(AdModel adModel) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        AdClickView image = new AdClickView(activity, 0);
        LoadManager.getInstance().loadImage(adModel.getImageUrl(), new ImageViewCallback(image));
        image.setContentDescription(adModel.getTitle());
        image.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdItem adItem) {
                // Taps that come after a skip or the end of the countdown are not reported.
                if (!finished) {
                    listener.onAdClick();
                }
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView skip = new TextView(activity);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        // With 8 dp padding, the label gets 8 dp sides and 4 dp top and bottom, and sits 16 dp
        // from the top and end edges.
        int padding = DensityUtils.dp2px(activity, 8);
        skip.setPadding(padding, padding / 2, padding, padding / 2);
        skip.setText("跳过 " + secondsLeft);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finish()) {
                    listener.onAdSkip();
                }
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(padding, padding * 2, padding * 2, padding);
        root.addView(skip, skipParams);

        // The show is counted from the first attach, not from onAdReady, so the seconds run only
        // once the app puts the view on screen. The shown flag keeps a re-attach from reporting
        // again or starting a second countdown.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && !finished) {
                    shown = true;
                    listener.onAdShow();
                    countDown(skip);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    private void countDown(final TextView skip) {
        // Each tick lowers the count by one and re-posts itself one second later. From 5, the
        // label reads 4, 3, 2, 1 and then 0 on the fifth tick, which calls finish and reports
        // onAdTimeOver.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                secondsLeft--;
                skip.setText("跳过 " + secondsLeft);
                if (secondsLeft > 0) {
                    handler.postDelayed(this, 1000);
                } else if (finish()) {
                    listener.onAdTimeOver();
                }
            }
        }, 1000);
    }

    // true the first time only: the ad ends once, by skip or by time
    private boolean finish() {
        // A second caller, such as a skip arriving after time-over, gets false and reports
        // nothing.
        if (finished) {
            return false;
        }
        finished = true;
        // Drops the pending countdown tick and any fetch-timeout runnable still queued.
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
