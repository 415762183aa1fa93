package com.vivo.mobilead.nativead;

/**
 * What the app asks of a self-rendered native ad: its position id.
 */
public class NativeAdParams {
    private final String positionId;

    private NativeAdParams(Builder builder) {
        positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
