/*
 * Gathers identifier strings from several sources into one JSON object, one key per source.
 * Callers fill it through the setters and then read the whole object with toJson. A later call for
 * the same key replaces the earlier value.
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集到的设备标识, 各来源一项
 */
public class DeviceInfoCollector {
    private final JSONObject values = new JSONObject();

    /**
     * Wraps JSONObject.put so the setters need no checked exception; a put that fails is dropped
     * silently.
     */
    private void set(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void setUidInfo(String value) {
        set("uid", value);
    }

    public void setComputedValue(String value) {
        set("computed", value);
    }

    public void setFileValue(String value) {
        set("file", value);
    }

    public void setPrefsValue(String value) {
        set("prefs", value);
    }

    public void setPathListValue(String value) {
        set("pathList", value);
    }

    public void setPackageValue(String value) {
        set("package", value);
    }

    public void setExternalFileValue(String value) {
        set("externalFile", value);
    }

    public void setAnyValue(String value) {
        set("any", value);
    }

    /**
     * Returns the live object rather than a copy, so setter calls made afterwards still show up in
     * it.
     */
    JSONObject toJson() {
        return values;
    }
}
