/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): the meter that estimates the network's bandwidth.
 */
package com.vivo.google.android.exoplayer3.upstream;

public class DefaultBandwidthMeter {
}
