package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The video view of a native video ad, which the app places in its own view of the ad; it tells the app's
 * media listener when the video starts, pauses and plays on.
 */
public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private boolean started;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        started = true;
    }

    public void pause() {
        if (playing) {
            playing = false;
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void release() {
        playing = false;
        mediaListener = null;
    }
}
