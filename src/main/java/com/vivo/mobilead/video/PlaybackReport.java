package com.vivo.mobilead.video;

import com.vivo.ad.model.AdModel;

/**
 * What a finished playback reports.
 */
public class PlaybackReport {
    public int status;
    public AdModel adData;
    public String source;
    public String scene;
    public int mediaType;
    public long duration;
    public long progress;
    public String extra;
}
