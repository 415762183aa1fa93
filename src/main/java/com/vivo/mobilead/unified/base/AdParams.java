/*
 * Immutable options for one ad request: a position id plus display settings, fixed at build time
 * by Builder. Defaults come from the Builder fields: fetch timeout and video policy 0, an empty
 * source suffix and an express width of -1.
 */
package com.vivo.mobilead.unified.base;

/**
 * What the app asks of an ad: its position id and the display options of the ad types.
 */
public class AdParams {
    private final String positionId;
    /**
     * 0 unless setFetchTimeout was called on the builder.
     */
    private final int fetchTimeout;
    /**
     * Empty by default and never null when built through the builder.
     */
    private final String sourceAppend;
    private final int nativeExpressWidth;
    private final int videoPolicy;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        sourceAppend = builder.sourceAppend;
        nativeExpressWidth = builder.nativeExpressWidth;
        videoPolicy = builder.videoPolicy;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    /** The width of an express ad in dp, -1 for the screen's width. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private int splashOrientation = 1;
        private String sourceAppend = "";
        private int nativeExpressWidth = -1;
        private int videoPolicy;

        /**
         * positionId is stored as given; a null id is not rejected here.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        /**
         * Setters return the builder so calls chain, e.g. new
         * Builder(id).setFetchTimeout(3000).build().
         */
        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        /**
         * Each build returns a new AdParams with the builder's current values; later changes to
         * the builder don't affect it.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
