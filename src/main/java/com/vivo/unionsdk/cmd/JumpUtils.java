package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.ui.SdkHostActivity;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/** Opens the pages of the account and pay client: its own (SdkHostActivity) and the service app's. */
public class JumpUtils {
    private static final String TAG = "JumpUtils";

    /** Opens a page hosted in the app; the page is chosen from the jump type among the params. */
    public static void jumpToClientActivity(Activity activity, String url, String hostPackage, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(hostPackage, SdkHostActivity.class.getName()));
        intent.putExtra(SdkHostActivity.EXTRA_URL, url);
        intent.putExtra(SdkHostActivity.EXTRA_PARAMS, params == null ? new HashMap<String, String>() : new HashMap<>(params));
        start(activity, intent);
    }

    /** Opens the service app's page at that url. */
    public static void jumpTo(Activity activity, String url, String packageName, Map<String, String> params) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(url, params)))
                .setPackage(TextUtils.isEmpty(packageName) ? null : packageName));
    }

    /** Asks the service app to open its page of that jump type. */
    public static void jumpTo(Activity activity, int jumpType, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
    }

    /** Opens the game center's page at that url; the package given is the game's own, so the link is not held to it. */
    public static void jumpToGameCenter(Activity activity, String url, String packageName, Map<String, String> params) {
        jumpTo(activity, url, null, params);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e(TAG, "cannot open " + intent, e);
        }
    }
}
