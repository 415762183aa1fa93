package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A command to the platform's service app: a key and its arguments, sent as JSON.
 */
public class BaseCommand {
    private final String commandKey;
    protected final Map<String, String> params = new HashMap<>();

    public BaseCommand(String commandKey) {
        this.commandKey = commandKey;
    }

    protected void putParam(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
    }

    public String getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return commandKey + getJsonArg();
    }
}
