package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.client.loader.SdkClientManager;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

/** The receiving side of the command protocol inside the app: what it knows of a package. */
public class CommandServer {
    private static CommandServer instance;

    private final Context context;

    private CommandServer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    /** The app type the game gave at init for its own package, -1 for any other package or before init. */
    public int getAppType(String packageName) {
        if (!TextUtils.equals(packageName, context.getPackageName())) {
            return -1;
        }
        Map<?, ?> config = SdkClientManager.getConfigParams(SdkClientManager.getInstance());
        Object type = config.get("appType");
        return Helpers.stringToInt(type == null ? null : type.toString(), -1);
    }
}
