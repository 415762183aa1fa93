/*
 * Copies the "imageUrls" array into a list once at construction, while the title is read from the
 * JSON on each call.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The creative of an ad: its title and image URLs.
 */
public class AdMaterial {
    private final JSONObject json;
    private final List<String> imageUrls = new ArrayList<>();

    public AdMaterial(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        JSONArray urls = this.json.optJSONArray("imageUrls");
        // One string per array slot; a missing array leaves the list empty.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            imageUrls.add(urls.optString(i));
        }
    }

    /**
     * Returns the live list, so a caller that adds to it changes this object.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getTitle() {
        return json.optString("title");
    }
}
