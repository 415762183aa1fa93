/*
 * Sends BaseCommands to the service app over the ExecuteServiceAIDL binder of the current
 * connection, asks whether the service app supports an ability, and turns incoming command ids
 * into Callbacks that run on the main thread. init supplies the application context and
 * onInvokerChanged supplies the connection. Until a PluginServiceConnector is set as the invoker,
 * commands are only logged and ability checks return false.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayRequestResultCallback;
import com.vivo.sdkplugin.callback.ResultLogCallback;
import com.vivo.unionsdk.service.ClientBase;
import com.vivo.unionsdk.service.PluginServiceConnector;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Sends commands to the service app over the connection that InstallController made, and hands the
 * commands it sends back to their Callback on the main thread.
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    /**
     * This version goes with every command and every ability check.
     */
    public static final int SDK_VERSION = 4771;
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final CommandClient instance = new CommandClient();

    private Context context;
    private ClientBase invoker;

    public static CommandClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Replaces the current connection outright; every later send and check uses the new invoker.
     */
    public void onInvokerChanged(ClientBase invoker) {
        this.invoker = invoker;
    }

    private ExecuteServiceAIDL getService() {
        // A ClientBase that is not a PluginServiceConnector yields no service.
        return invoker instanceof PluginServiceConnector ? ((PluginServiceConnector) invoker).getExecuteService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        // A null command is ignored without logging.
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = getService();
        if (service != null) {
            // After a successful doCommand the method returns, so the connector fallback below
            // runs only when there is no binder or the call threw RemoteException.
            try {
                service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
                return;
            } catch (RemoteException e) {
                LOG.e(TAG, "send failed: " + command, e);
            }
        }
        if (invoker instanceof PluginServiceConnector) {
            // the connection is gone: bind again and send it then
            ((PluginServiceConnector) invoker).sendCommand(command);
        } else {
            // Without a PluginServiceConnector the command is only logged.
            LOG.w(TAG, "no service app connection, dropped " + command);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = getService();
        // False when no binder is available or init has not been called.
        if (service == null || context == null) {
            return false;
        }
        try {
            // The version goes out as a string here, while doCommand takes it as an int.
            return service.checkApkAbility(ability, context.getPackageName(), String.valueOf(SDK_VERSION));
        } catch (RemoteException e) {
            // A failed remote call counts as the ability being unsupported.
            return false;
        }
    }

    public void onReceiveServerCommand(int id, String json, final boolean shouldHandle) {
        final Callback callback = create(id);
        // Ids that create does not know are logged and dropped.
        if (callback == null) {
            LOG.w(TAG, "no callback for command " + id);
            return;
        }
        // The params are parsed on the calling thread before the task is posted; unreadable JSON
        // leaves the callback with empty params.
        callback.setParams(json);
        // doExec runs on the main thread with the context given to init.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                callback.doExec(context, shouldHandle);
            }
        });
    }

    private static Callback create(int id) {
        // Ids 50202 and 50203 have their own callback classes; 50101 to 50124 get a
        // ServerCallback. For example, 50115 gives a ServerCallback, while 50201 gives null.
        switch (id) {
            case 50202:
                return new ResultLogCallback();
            case 50203:
                return new PayRequestResultCallback();
            default:
                return ServerCallback.isKnown(id) ? new ServerCallback(id) : null;
        }
    }
}
