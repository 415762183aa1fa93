package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

/** A command the service app sends back, by id, with its arguments. */
public abstract class Callback {
    private final int id;
    private JSONObject params = new JSONObject();

    public Callback(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    void setParams(String json) {
        try {
            params = json == null ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            params = new JSONObject();
        }
    }

    /** The argument as text, null when absent. */
    public String getParam(String key) {
        return params.has(key) ? params.optString(key) : null;
    }

    protected Iterator<String> paramNames() {
        return params.keys();
    }

    public abstract void doExec(Context context, boolean shouldHandle);
}
