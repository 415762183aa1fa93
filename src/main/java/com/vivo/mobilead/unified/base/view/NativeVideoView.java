package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.video.VideoAdPlayer;
import com.vivo.mobilead.video.VideoMediaCallback;

/**
 * The video view of a native video ad, which the app places in its own view of the ad: it plays the ad in the
 * SDK's player once the ad is shown and tells the app's media listener what the video does.
 */
public class NativeVideoView extends FrameLayout {
    private final VideoAdPlayer player;
    private AdModel adModel;
    private boolean started;

    public NativeVideoView(Context context) {
        super(context);
        player = new VideoAdPlayer(context);
        addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMediaListener(final MediaListener listener) {
        player.setMediaCallback(listener == null ? null : new VideoMediaCallback() {
            @Override
            public void onVideoPrepared() {
                listener.onVideoCached();
            }

            @Override
            public void onVideoStart() {
                listener.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                listener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                listener.onVideoPlay();
            }

            @Override
            public void onVideoCompletion() {
                listener.onVideoCompletion();
            }

            @Override
            public void onVideoError(int errorCode, int extra, String message) {
                listener.onVideoError(new VivoAdError(errorCode, message));
            }
        });
    }

    /** The ad whose video this view plays; the native ad's response sets it when the app registers its view. */
    public void setAdModel(AdModel adModel) {
        if (this.adModel != adModel) {
            started = false;
        }
        this.adModel = adModel;
    }

    public void start() {
        if (adModel == null) {
            return;
        }
        if (!started) {
            started = true;
            player.setAdModel(adModel);
        } else {
            player.resumePlayback();
        }
    }

    public void pause() {
        player.pausePlayback();
    }

    public void release() {
        player.stopPlayback();
        player.setMediaCallback(null);
        started = false;
    }
}
