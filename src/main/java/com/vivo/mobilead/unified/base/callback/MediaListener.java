package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The app's listener of an ad's video.
 */
public interface MediaListener {
    void onVideoStart();

    void onVideoCompletion();

    void onVideoPause();

    void onVideoPlay();

    void onVideoError(VivoAdError error);

    void onVideoCached();
}
