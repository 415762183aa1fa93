package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service app for the order of a confirmed authentication pay. */
public class PayRequest extends BaseCommand {
    public PayRequest() {
        super("payRequest");
    }

    public void setParams(Map<String, String> map) {
        params.putAll(map);
    }
}
