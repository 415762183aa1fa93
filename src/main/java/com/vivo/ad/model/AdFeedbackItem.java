/*
 * Builds a tree of feedback reasons from JSON. The constructor calls parseList on the "subItems"
 * array, which calls the constructor again for each entry, so every level is parsed eagerly while
 * the text fields stay in the wrapped object.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One reason of an ad's feedback menu; it may hold a list of finer reasons.
 */
public class AdFeedbackItem {
    private final JSONObject json;
    private final ArrayList<AdFeedbackItem> subItems;

    public AdFeedbackItem(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        // Recursion depth follows the JSON nesting; a reason with no "subItems" array gets an
        // empty list, never null.
        subItems = parseList(this.json.optJSONArray("subItems"));
    }

    static ArrayList<AdFeedbackItem> parseList(JSONArray array) {
        ArrayList<AdFeedbackItem> items = new ArrayList<>();
        // A null array skips the loop; a non-object entry comes back null from optJSONObject and
        // becomes an item over an empty object.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new AdFeedbackItem(array.optJSONObject(i)));
        }
        return items;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getSubtitle() {
        return json.optString("subtitle");
    }

    public ArrayList<AdFeedbackItem> getSubItems() {
        return subItems;
    }
}
