/*
 * Stand-in for an outside video player SDK (not in this repo): the listener of a player view.
 */
package player.sdk.core.video.view;

import player.sdk.core.common.error.AdListener;

public interface AppHolder {
    void onVideoStart(AdParam player);

    void onVideoComplete(AdParam player);

    void onVideoPause(AdParam player);

    void onVideoError(AdParam player, AdListener error);

    void onVideoPageClose(AdParam player);

    void onVideoPageOpen(AdParam player);

    void onVideoInit(AdParam player);

    void onVideoLoading(AdParam player);

    void onVideoReady(AdParam player, long duration);

    void onVideoCached(AdParam player);
}
