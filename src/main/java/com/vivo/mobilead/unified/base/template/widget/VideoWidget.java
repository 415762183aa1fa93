/*
 * Playback runs through one player that prepare() builds from the bound ad and start() then plays;
 * stop() destroys it and clears the field, so a later prepare() builds a fresh one. The player
 * reports to the events holder, which relays each event to the media callback and starts or stops
 * the progress loop. The progress runnable reposts itself on the main-thread handler every
 * interval until some path removes it, so each place that ends playback removes it first. The
 * player, the handler and the callback are the state these paths share.
 */
package com.vivo.mobilead.unified.base.template.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.video.VideoMediaCallback;

import player.sdk.core.common.error.AdListener;
import player.sdk.core.video.view.AdParam;
import player.sdk.core.video.view.AppHolder;

/**
 * The video of a reward template: it plays the ad that the template is bound to (see {@link #setVData(Object)})
 * in the player view of the video SDK, for the length that the ad's settings give, and reports the playback to
 * its callback, the progress once a second.
 */
public class VideoWidget extends ViewBase {
    /**
     * Gap between two progress reports, in milliseconds.
     */
    private static final long PROGRESS_INTERVAL = 1000;
    private final Context context;
    /**
     * Bound to the main looper, so progress reports run on the UI thread whichever thread starts
     * the loop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdModel ad;
    private AdParam player;
    private VideoMediaCallback callback;
    /**
     * Set by prepare() and read by getLoadDuration().
     */
    private long prepareTime;
    private String coverUrl;
    private String title;
    private String description;
    private long videoSize;
    private boolean autoPlay;
    private boolean controlsVisible = true;
    private boolean mute;
    /**
     * Reports the position and then schedules itself again, so one post keeps it running until
     * removeCallbacks stops it. With no callback or no player it still reschedules and only skips
     * the report.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (callback != null && player != null) {
                callback.onProgress(player.getCurrentPosition(), player.getDuration());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };
    /**
     * Translates the player's events into the media callback's calls; events with empty bodies are
     * ignored.
     */
    private final AppHolder events = new AppHolder() {
        @Override
        public void onVideoStart(AdParam p) {
            if (callback != null) {
                callback.onVideoStart();
            }
            // Starts the once-a-second progress loop when playback begins.
            handler.post(progress);
        }

        @Override
        public void onVideoComplete(AdParam p) {
            // The loop is removed before the completion report, so no progress call follows it.
            handler.removeCallbacks(progress);
            if (callback != null) {
                callback.onVideoCompletion();
            }
        }

        @Override
        public void onVideoPause(AdParam p) {
            handler.removeCallbacks(progress);
            if (callback != null) {
                callback.onVideoPause();
            }
        }

        @Override
        public void onVideoError(AdParam p, AdListener error) {
            handler.removeCallbacks(progress);
            if (callback != null) {
                // The extra value is always passed as 0; the code and message come from the
                // player's error.
                callback.onVideoError(error.getCode(), 0, error.getMessage());
            }
        }

        @Override
        public void onVideoPageClose(AdParam p) {
        }

        @Override
        public void onVideoPageOpen(AdParam p) {
        }

        @Override
        public void onVideoInit(AdParam p) {
        }

        @Override
        public void onVideoLoading(AdParam p) {
        }

        @Override
        public void onVideoReady(AdParam p, long duration) {
            if (callback != null) {
                // A ready player is reported as prepared and then as loaded, in that order.
                callback.onVideoPrepared();
                callback.onVideoLoaded();
            }
        }

        @Override
        public void onVideoCached(AdParam p) {
        }
    };

    public VideoWidget(Context context, String name) {
        super(name);
        this.context = context;
        nativeView = new FrameLayout(context);
    }

    /** The template's data: the ad that the video plays. */
    @Override
    public void setVData(Object data) {
        // Data that is not an AdModel leaves the earlier ad in place but still goes to the base
        // class.
        if (data instanceof AdModel) {
            ad = (AdModel) data;
        }
        super.setVData(data);
    }

    public AdModel getAd() {
        return ad;
    }

    public void setMediaCallback(VideoMediaCallback callback) {
        this.callback = callback;
    }

    /** Puts the ad's video, of the length its settings give, into the player. */
    public void prepare() {
        // Builds a player only once, and only with an ad and its settings. The setting's duration
        // is multiplied by 1000, so a setting of 15 gives 15000.
        if (player == null && ad != null && ad.getAdSetting() != null) {
            prepareTime = SystemClock.elapsedRealtime();
            player = new AdParam(context, ad.getAdSetting().getVideoDuration() * 1000L);
            player.setVideoListener(events);
            ((FrameLayout) nativeView).addView(player);
        }
    }

    public void start() {
        // start() prepares first, so a caller does not need to call prepare() itself; with no ad,
        // nothing plays.
        prepare();
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
            // Removing before posting keeps only one progress loop queued, even if one was already
            // running.
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    public void stop() {
        // The loop is removed even when no player exists, so stop() is always safe to call twice.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.destroy();
            ((FrameLayout) nativeView).removeView(player);
            // Clearing the field lets the next prepare() build a new player and makes the getters
            // return 0.
            player = null;
        }
    }

    /** Stops a playback that failed; the template shows its error state. */
    public void showError() {
        stop();
    }

    public void hideCover() {
    }

    public void seekTo(long position) {
    }

    public int getCurrentPosition() {
        // Without a player this is 0; the player's long position is narrowed to int.
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    /** Time since the video was put into the player, in milliseconds. */
    public long getLoadDuration() {
        // With no player this is 0; otherwise it is measured from the moment prepare() built the
        // player.
        return player == null ? 0 : SystemClock.elapsedRealtime() - prepareTime;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        nativeView.setKeepScreenOn(keepScreenOn);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    /** The player stand-in plays no sound: muting is only remembered. */
    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
