/*
 * Holds an ad's display settings. The retain-dialog entries and media entries are parsed into
 * lists once at construction; every other value is read from the JSON on each call with the opt
 * defaults, so a missing key gives 0, an empty string or false.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * How an ad is shown: durations, reward time, close rules, retain dialog and media.
 */
public class AdSetting {
    private final JSONObject json;
    /**
     * Both lists are filled only in the constructor and returned live to callers.
     */
    private final List<AdRetainItem> retainItems = new ArrayList<>();
    private final List<MediaModel> mediaList = new ArrayList<>();

    public AdSetting(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        JSONArray items = this.json.optJSONArray("retainItems");
        // A non-object entry still yields an AdRetainItem over an empty object, so the list size
        // always equals the array length.
        for (int i = 0; items != null && i < items.length(); i++) {
            retainItems.add(new AdRetainItem(items.optJSONObject(i)));
        }
        JSONArray media = this.json.optJSONArray("media");
        // Same rule as the retain entries: one MediaModel per array slot, even for non-object
        // entries.
        for (int i = 0; media != null && i < media.length(); i++) {
            mediaList.add(new MediaModel(media.optJSONObject(i)));
        }
    }

    public int getCloseDelay() {
        return json.optInt("closeDelay");
    }

    public int getCloseFlags() {
        return json.optInt("closeFlags");
    }

    public int getDisplayDuration() {
        return json.optInt("displayDuration");
    }

    public String getDownloadCountLabel() {
        return json.optString("downloadCountLabel");
    }

    public int getEndCardPercent() {
        return json.optInt("endCardPercent");
    }

    public int getFrequency() {
        return json.optInt("frequency");
    }

    public int getProgressCheckStep() {
        return json.optInt("progressCheckStep");
    }

    public int getRewardSeconds() {
        return json.optInt("rewardSeconds");
    }

    /**
     * Read as a long, unlike the other timing values, which are ints.
     */
    public long getShowReportDelay() {
        return json.optLong("showReportDelay");
    }

    public int getShowReportMode() {
        return json.optInt("showReportMode");
    }

    public int getVideoDuration() {
        return json.optInt("videoDuration");
    }

    public int getRetainType() {
        return json.optInt("retainType");
    }

    public int getRetainStyle() {
        return json.optInt("retainStyle");
    }

    /**
     * Returned as raw text; nothing here parses it.
     */
    public String getRetainConfig() {
        return json.optString("retainConfig");
    }

    /**
     * Live list; empty, never null, when "retainItems" is missing.
     */
    public List<AdRetainItem> getRetainItems() {
        return retainItems;
    }

    public boolean isControlsVisible() {
        return json.optBoolean("controlsVisible");
    }

    public boolean isCookieAccess() {
        return json.optBoolean("cookieAccess");
    }

    public boolean isMute() {
        return json.optBoolean("mute");
    }

    public int getAdType() {
        return json.optInt("adType");
    }

    public int getTemplate() {
        return json.optInt("template");
    }

    public List<MediaModel> getMediaList() {
        return mediaList;
    }
}
