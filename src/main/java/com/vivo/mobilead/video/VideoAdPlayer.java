/*
 * Simulates video playback for an ad by showing its first image as a cover and running a
 * one-second progress timer instead of decoding media. setAdModel loads the cover; when the bitmap
 * arrives it reports prepared and starts playback and the timer. Each tick posts a progress update
 * that adds 1000 ms, until position equals durationMs and onCompletion reports the play and stops.
 * The integer playState (4 playing, 5 paused, 6 resumed, 10 completed, 11 released) gates pause
 * and resume, and window focus changes drive both. View and callback work runs on the main looper
 * through mainHandler; the ticker runs on its own single-thread scheduler.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSetting;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.loader.LoadManager;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 以封面图模拟视频播放，每秒回调一次进度
 */
public class VideoAdPlayer extends VideoPlayerBase {
    private static final String TAG = VideoPlayerTag.class.getSimpleName();

    /**
     * Non-null only while a ticker runs; startProgressTimer uses it as a guard so one timer exists
     * at a time, and stopProgressTimer resets it to null.
     */
    private ScheduledExecutorService scheduler;

    private VideoMediaCallback mediaCallback;
    private AdImageView coverView;
    private float touchDownY;
    /**
     * Simulated position in ms; it is never reset in this class, so a resume continues from the
     * value reached at the pause.
     */
    private int position;
    /**
     * Target length in ms; completion fires only when position equals it exactly. If setAdModel
     * never sets it, it stays 0 and the first tick completes at once.
     */
    private int durationMs;
    private int bufferedMs;

    /**
     * 播放状态
     */
    private int playState = 1;
    /**
     * Bound to the main looper so that updates triggered from the scheduler thread touch views and
     * callbacks on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reset to 0 by stopPlayback and returned by getLastCurrentPosition.
     */
    private long lastPosition;
    private PlaybackReport report;
    /**
     * Records whether playback was active when focus was lost, so regaining focus resumes only in
     * that case; it starts true.
     */
    private boolean wasPlaying = true;
    private int duration = 15;
    private AdModel adModel;
    private VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;

    public VideoAdPlayer(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // The cover fills the player and forwards its clicks as a click on this view. report is
        // created here, and onCompletion reads it, so initViews must run before playback
        // completes.
        coverView = new AdImageView(getContext());
        coverView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        coverView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdItem adItem) {
                performClick();
            }
        });
        addView(coverView);
        setBackgroundColor(Color.BLACK);
        report = new PlaybackReport();
        initPlayer();
    }

    @Override
    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
        AdMaterial adMaterial = adModel.getAdMaterial();
        String coverUrl = "";
        // The first image URL is the cover. With no material or an empty list nothing is loaded,
        // so this path never reports prepared and never starts the timer.
        if (adMaterial != null && adMaterial.getImageUrls() != null && adMaterial.getImageUrls().size() > 0) {
            coverUrl = adMaterial.getImageUrls().get(0);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            LoadManager.getInstance().load(coverUrl, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String s, final Bitmap bitmap) {
                    // startProgressTimer is also called from the task startPlayback posts; the
                    // scheduler guard keeps these two calls to a single timer.
                    coverView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onError(VivoAdError adError) {
                    String tag = HexDecryptUtils.decrypt(new byte[]{}, 100) + adError.getErrorMsg();
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 86), tag);
                    if (mediaCallback != null) {
                        // A cover that fails to load is reported as error code 40214 with extra 0
                        // and the loader's message.
                        mediaCallback.onVideoError(40214, 0, adError.getErrorMsg());
                    }
                }
            });
        }
        AdSetting adSetting = adModel.getAdSetting();
        if (adSetting != null) {
            // AdSetting gives seconds, e.g. 15 becomes 15000 ms.
            durationMs = adSetting.getVideoDuration() * 1000;
            bufferedMs = adSetting.getDisplayDuration();
            // The display duration is raised to at least durationMs, e.g. 3000 with durationMs
            // 15000 becomes 15000.
            bufferedMs = bufferedMs < durationMs ? durationMs : bufferedMs;
        }
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        // Re-reads the seconds on every call and returns them in ms, e.g. 15 gives 15000, caching
        // the seconds in duration.
        if (adModel != null && adModel.getAdSetting() != null) {
            duration = adModel.getAdSetting().getVideoDuration();
            return duration * 1000;
        }
        return duration;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    public void onCompletion() {
        // Marks completion, notifies, and reports the play with status 1. stopPlayback then shuts
        // down the ticker and moves playState on to 11.
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        report.status = 1;
        ReportUtil.reportVideoPlay(report.adData, report.source, report.scene, report.mediaType, 1,
                report.duration, report.progress, report.extra, null);
        stopPlayback();
    }

    @Override
    public void setNeedLooper(boolean needLooper) {
    }

    public void startPlayback() {
        // Posted to the main thread because it changes loadingView and keep-screen-on.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String tag = "" + e.getMessage();
                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 176), tag);
                }
            }
        });
    }

    public void startProgressTimer() {
        // Keeps a second call from creating another scheduler while one is running.
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();

        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (scheduler == null || scheduler.isShutdown()) {
                    stopPlayback();
                }
                // Read on the scheduler thread before the posted increment lands. With durationMs
                // 3000, ticks report 0, 1000 and 2000, and the fourth tick sees 3000 and
                // completes.
                if (position == durationMs) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onCompletion();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onProgress(position, getDuration());
                                // The increment happens only when a callback is set; without one
                                // position stays put, and completion comes only if durationMs is
                                // 0.
                                position += 1000;
                            }
                        }
                    });
                }
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (scheduler != null) {
                // shutdownNow stops further ticks, but tasks already posted to mainHandler still
                // run.
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (wasPlaying) {
                resumePlayback();
            }
        } else {
            // isPlaying is read now, before pausePlayback's posted task changes playState.
            wasPlaying = isPlaying();
            pausePlayback();
        }
    }

    @Override
    public void setMediaCallback(VideoMediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y = event.getY();
                        // On ACTION_UP, a vertical move of more than 5 dp is consumed when
                        // intercept is false, so a swipe is not treated as a tap; otherwise
                        // control falls through to return false.
                        if (!intercept && Math.abs(y - touchDownY) > DensityUtils.dp2px(getContext(), 5f)) {
                            return true;
                        }
                    default:
                }
                return false;

            }
        });
    }

    @Override
    public void pausePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only the playing (4) or resumed (6) states can pause; any other state
                    // ignores the call.
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        loadingView.setVisibility(GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String tag = "" + e.getMessage();
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 210), tag);
                }
            }
        });
    }

    @Override
    public void stopPlayback() {
        // Shuts down the ticker before release, so no later tick posts progress after the state
        // becomes 11.
        lastPosition = 0L;
        stopProgressTimer();
        release();
    }

    /**
     * 释放
     */
    private void release() {
        try {
            // The state changes at once, while the view changes are posted to the main thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void resumePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only the paused state 5 resumes, moving to 6 rather than 4; isPlaying treats
                    // both as playing.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String tag = "" + e.getMessage();
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 71), tag);
                }
            }
        });
    }

    public boolean isPlaying() {
        // Both 4 (started) and 6 (resumed after a pause) count as playing.
        return playState == 4 || playState == 6;
    }
}
