/*
 * Template node that wraps an interactive AdWebView2 as its native view and maps player-style
 * controls onto it. play loads the ad page, start and resume both resume the web view, and pause
 * pauses it. Volume and mute both come down to the web view's single mute flag.
 */
package com.vivo.mobilead.unified.base.j.e;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.overlay.AdWebView2;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;

/**
 * The playable (interactive H5) part of a reward template, shown in the SDK's {@link AdWebView2}.
 */
public class VideoView extends ViewBase {
    private final AdWebView2 webView;
    private boolean fullScreen;

    public VideoView(Context context, String name) {
        super(name);
        webView = new AdWebView2(context);
        // Interaction is on from the start; setControlEnabled can turn it off later.
        webView.setInteract(true);
        nativeView = webView;
    }

    public void play(AdModel adModel, String sourceAppend, BackUrlInfo backUrlInfo, int clickType, int sourceType) {
        webView.loadAd(adModel, sourceAppend, backUrlInfo, clickType, sourceType);
    }

    /**
     * start has no separate first-play step; it resumes the web view just as resume does.
     */
    public void start() {
        webView.resume();
    }

    public void pause() {
        webView.pause();
    }

    public void resume() {
        webView.resume();
    }

    /** A page cannot seek: it starts where it is. */
    public void seekTo(int position) {
    }

    public void destroy() {
        webView.destroy();
    }

    public void setMute(boolean mute) {
        webView.setMute(mute);
    }

    public void setVolume(int volume) {
        // Only zero mutes; e.g. setVolume(30) and setVolume(1) both just clear the mute flag.
        webView.setMute(volume == 0);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setControlEnabled(boolean enabled) {
        webView.setInteract(enabled);
    }

    public void setWebCallback(WebCallback callback) {
        webView.setWebCallback(callback);
    }
}
