/*
 * Exposes one integer from the wrapped JSON; a missing "type" reads as 0, the same as an explicit
 * 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * How an ad interacts once clicked.
 */
public class AdInteractInfo {
    private final JSONObject json;

    public AdInteractInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getType() {
        return json.optInt("type");
    }
}
