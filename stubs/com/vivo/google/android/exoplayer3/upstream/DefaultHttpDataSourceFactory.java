/*
 * Stand-in for the repackaged ExoPlayer library of the ad SDK (outside code, not in this repo): the factory of HTTP sources with the app's user agent.
 */
package com.vivo.google.android.exoplayer3.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource(userAgent);
    }

    /** A source that reads over HTTP with the user agent. */
    public static class HttpDataSource implements DataSource {
        public final String userAgent;

        HttpDataSource(String userAgent) {
            this.userAgent = userAgent;
        }
    }
}
