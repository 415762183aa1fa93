/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): a source that reads a local file.
 */
package com.vivo.google.android.exoplayer3.upstream;

public class FileDataSource implements DataSource {
}
