package com.vivo.sdkplugin.params;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service app to verify the game's authentication request. */
public class SdkVerifyCommand extends BaseCommand {
    public SdkVerifyCommand() {
        super("sdkVerify");
    }

    public void setParams(Map<String, String> map) {
        params.putAll(map);
    }
}
