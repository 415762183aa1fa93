package com.vivo.ad.dialog;

/**
 * The rating and download count that an ad dialog shows for an app.
 */
public class AdAppInfo {
    private final float score;
    private final String downloadCount;

    public AdAppInfo(float score, String downloadCount) {
        this.score = score;
        this.downloadCount = downloadCount;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }
}
