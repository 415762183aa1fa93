/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): the default factory: sources over the given network factory.
 */
package com.vivo.google.android.exoplayer3.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter, DataSource.Factory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        return baseFactory.createDataSource();
    }
}
