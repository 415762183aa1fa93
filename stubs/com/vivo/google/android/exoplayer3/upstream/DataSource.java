/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): a source of media bytes, made by a factory.
 */
package com.vivo.google.android.exoplayer3.upstream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
