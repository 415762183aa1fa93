/*
 * Embeds a player view (AdParam) in a native express ad view, forwarding the player's callbacks to
 * the MediaListener and reporting when a video starts. The constructor adds the player, registers
 * the listener and starts playback only when the network type equals 100. With a null player the
 * view stays empty. destroy releases the player.
 */
package com.vivo.mobilead.unified.base.view.expressview;

import player.sdk.core.common.error.AdListener;
import player.sdk.core.video.view.AppHolder;
import player.sdk.core.video.view.AdParam;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.ReportUtil;

public class ExpressVideoView extends VivoNativeExpressView {

    //以下是视频播放需要用到的参数
    private AdParam videoPlayer;
    /**
     * Only start, complete, pause and error are forwarded. Each is skipped when mediaListener is
     * null. The other player callbacks are left empty.
     */
    private AppHolder videoListener = new AppHolder() {
        @Override
        public void onVideoStart(AdParam player) {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }

            // The start report uses event id 1 together with the ad id, request id, source and
            // bidding flag captured in the constructor. It is sent whether or not a mediaListener
            // is set.
            int eventId = 1;
            ReportUtil.report(HexDecryptUtils.decrypt(new byte[]{-50}, 250), String.valueOf(ResponseParser.Config.SOURCE),
                    adId, requestId, adSource, eventId, isBidding);
        }

        @Override
        public void onVideoComplete(AdParam player) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoPause(AdParam player) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }

        }

        @Override
        public void onVideoError(AdParam player, AdListener error) {
            if (mediaListener != null) {
                // An error is built only when a listener exists. It defaults to code -1 with an
                // empty message when the player supplies no error details.
                VivoAdError vivoAdError = new VivoAdError(-1, "");
                if (error != null) {
                    vivoAdError = new VivoAdError(error.getCode(), error.getMessage());
                }
                mediaListener.onVideoError(vivoAdError);

            }
        }

        @Override
        public void onVideoPageClose(AdParam player) {

        }

        @Override
        public void onVideoPageOpen(AdParam player) {

        }

        @Override
        public void onVideoInit(AdParam player) {

        }

        @Override
        public void onVideoLoading(AdParam player) {

        }

        @Override
        public void onVideoReady(AdParam player, long duration) {

        }

        @Override
        public void onVideoCached(AdParam player) {

        }
    };
    private String adId;
    private String requestId;
    private String adSource;
    private boolean isBidding;


    public ExpressVideoView(Context context, AdParam videoPlayer, String adId, String requestId, String adSource, IBidding mBidding) {
        super(context, null, mBidding);
        this.videoPlayer = videoPlayer;
        this.adId = adId;
        this.requestId = requestId;
        this.adSource = adSource;
        // The bidding flag is true exactly when a bidding object is passed in. The start report
        // includes it.
        this.isBidding = mBidding != null;

        // The listener is registered only when a player is given, so a null player means no
        // callbacks and no reports.
        if (videoPlayer != null) {
            setBackgroundColor(Color.WHITE);
            // The player fills the view at wrap_content size over a white background.
            addView(videoPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            videoPlayer.setVideoListener(videoListener);

            // Playback starts on its own only for network type 100. Otherwise the player waits to
            // be started elsewhere.
            if (NetworkUtil.getNetworkType(context) == 100) {
                videoPlayer.play();
            }
        }
    }

    @Override
    public void destroy() {
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
    }
}
