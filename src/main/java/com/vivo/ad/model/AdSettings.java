package com.vivo.ad.model;

/**
 * The clicked area of an ad, in the template's coordinates.
 */
public class AdSettings {
    private final String adId;
    private int areaX;
    private int areaY;
    private int width;
    private int height;

    public AdSettings(String adId) {
        this.adId = adId;
    }

    public void setAreaX(int areaX) {
        this.areaX = areaX;
    }

    public void setAreaY(int areaY) {
        this.areaY = areaY;
    }

    /** Whether a clicked area was recorded. */
    public boolean isEnabled() {
        return areaX > 0 || areaY > 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return areaX;
    }

    public int getY() {
        return areaY;
    }
}
