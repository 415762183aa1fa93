package com.vivo.mobilead.video;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/**
 * Base of the ad's video players: a layout with a centred loading indicator; the constructor builds the
 * player's views (initViews).
 */
public abstract class VideoPlayerBase extends RelativeLayout {
    protected ProgressBar loadingView;

    public VideoPlayerBase(Context context) {
        super(context);
        loadingView = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(loadingView, params);
        initViews();
    }

    public abstract void initViews();

    /** Gets the player ready; the base has nothing to prepare. */
    public void initPlayer() {
    }

    public abstract void setAdModel(AdModel adModel);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setMediaCallback(VideoMediaCallback mediaCallback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void pausePlayback();

    public abstract void stopPlayback();

    public abstract void resumePlayback();
}
