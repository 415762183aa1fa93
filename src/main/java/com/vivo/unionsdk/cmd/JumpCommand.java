package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Opens a page of the service app (jump type: 2 login, 3/27/39/40/45 pay, 13 recharge, 25 upgrade, 31 exit, 49 sign pay). */
public class JumpCommand extends BaseCommand {
    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super("jump");
        if (params != null) {
            this.params.putAll(params);
        }
        putParam("jumpType", jumpType);
        putParam("orientation", activity.getResources().getConfiguration().orientation);
    }
}
