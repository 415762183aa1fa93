package com.vivo.mobilead.video;

/**
 * The log tag of the video players.
 */
public class VideoPlayerTag {
}
