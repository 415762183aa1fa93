/*
 * Single shared instance that turns one server ad item, given as JSON, into an AdInfo; a null item
 * gives null back.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdInfo;

import org.json.JSONObject;

/**
 * 把服务端返回的广告项转成广告数据
 */
public class AdModelManager {
    private static final AdModelManager instance = new AdModelManager();

    public static AdModelManager getInstance() {
        return instance;
    }

    public AdInfo parseAdInfo(JSONObject json) {
        return json == null ? null : new AdInfo(json);
    }
}
