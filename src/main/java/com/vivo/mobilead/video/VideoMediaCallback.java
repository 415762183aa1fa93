package com.vivo.mobilead.video;

/**
 * What a video player tells its owner; every call has an empty default.
 */
public abstract class VideoMediaCallback {

    public void onVideoPrepared() {
    }

    public void onVideoStart() {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void onVideoCompletion() {
    }

    public void onVideoError(int errorCode, int extra, String message) {
    }

    public void onVolumeChanged(int volume) {
    }

    public void onVideoLoaded() {
    }

    /** The playing position and the video's length, in milliseconds. */
    public void onProgress(long position, long duration) {
    }
}
