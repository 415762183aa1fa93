package com.vivo.sdkplugin;

import android.content.Context;
import android.content.Intent;

import com.vivo.unionsdk.ui.SdkHostActivity;

import java.util.HashMap;

/**
 * The anti-addiction step the web page asks for: the player is shown the forced notice, whose only button
 * ends the game.
 */
public class AntiAddictionLauncher {
    private static final AntiAddictionLauncher instance = new AntiAddictionLauncher();

    public static AntiAddictionLauncher getInstance() {
        return instance;
    }

    public void doAntiAddiction(Context context, String antiAddictionInfo, boolean miniGame) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", antiAddictionInfo);
        params.put("miniGame", String.valueOf(miniGame));
        Intent intent = new Intent(context, SdkHostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SdkHostActivity.EXTRA_PAGE, SdkHostActivity.PAGE_NOTICE);
        intent.putExtra(SdkHostActivity.EXTRA_PARAMS, params);
        context.startActivity(intent);
    }
}
