package com.vivo.ad.model;

/**
 * A device location as the ad request sends it.
 */
public class LocationInfo {
    private final int longitude;
    private final int latitude;

    public LocationInfo(int longitude, int latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public int getLatitude() {
        return latitude;
    }
}
