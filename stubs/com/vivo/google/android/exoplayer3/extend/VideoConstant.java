/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): the player kinds.
 */
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {

    public enum PlayerType {
        EXO
    }
}
