/*
 * Connects to an installed host app by choosing and running one of two client tasks, then tracks
 * and publishes the outcome as an integer state. start() marks the controller busy (state 2) and
 * goes straight to onVersionChecked, which reads the host app's version code, picks
 * PluginServiceConnector or LegacyInstallTask, and starts it. The task reports back through
 * onConnectResult, which passes the code to setState. setState notifies UnionSdkManager, may show
 * a toast, and sends a report.
 */
package com.vivo.unionsdk.service;

import android.content.Context;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.config3.ConfigManager;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.manifest.SdkStartup;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class InstallController implements ClientBase.ConnectListener {
    private Context context;
    private String packageName;
    private int type;
    private boolean useNewTask = false;
    private ClientBase task = null;
    /**
     * Starts at 1. start() sets 2, onVersionChecked(false) sets 5, and any other value is the code
     * passed to onConnectResult.
     */
    private int state = 1;

    public InstallController(Context context, String packageName, int type) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.type = type;
    }

    public int getState() {
        return this.state;
    }

    public ClientBase getTask() {
        return this.task;
    }

    public void start() {
        // A second start() while state is still 2 only logs a warning, so only one task runs at a
        // time.
        if (this.state == 2) {
            LOG.w(Base64DecryptUtils.decrypt(new byte[0], 35), HexDecryptUtils.decrypt(new byte[0], 52));
            return;
        }
        this.state = 2;
        onVersionChecked(true);
    }

    private void setState(int state) {
        this.state = state;
        UnionSdkManager.getInstance().onServiceConnected(this.state);
        // Only codes 3 and 4 show the toast, and only when Helpers.isVivoMobile() returns false.
        if ((this.state == 3 || this.state == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(this.context, ApiConstants.getString(Base64DecryptUtils.decrypt(new byte[0], 21)), Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put(HexDecryptUtils.decrypt(new byte[0], 61), Base64DecryptUtils.decrypt(new byte[0], 128));
        param.put(HexDecryptUtils.decrypt(new byte[0], 150), String.valueOf(this.state));
        ReportHelper.reportWithVersion(param, this.context, this.type, this.context.getPackageName(), null);
    }

    public void onVersionChecked(boolean supported) {
        LOG.i(HexDecryptUtils.decrypt(new byte[0], 133), Base64DecryptUtils.decrypt(new byte[0], 184) + supported);
        if (!supported) {
            setState(5);
            return;
        }
        // Cancels the earlier task before replacing it, so a late callback from an old task is
        // less likely.
        if (this.task != null) {
            this.task.cancel();
        }
        // Choose the task implementation from the installed host app's version code
        int vc = Helpers.getAppVersionCode(this.context, Base64DecryptUtils.decrypt(new byte[0], 97));
        // A negative code always picks the legacy task. Type 0 needs at least 9, and type 2 needs
        // at least 600. Other types take the new task at any code of 0 or more. For example, type
        // 2 with code 450 falls through to the else branch and uses the legacy task.
        if (vc < 0) {
            this.useNewTask = false;
        } else if (this.type == 0 && vc < 9) {
            this.useNewTask = false;
        } else if (this.type != 2 || vc >= 600) {
            this.useNewTask = true;
        } else {
            this.useNewTask = false;
        }
        // For one specific calling package, a code below 600 forces the legacy task whatever the
        // type.
        if (this.context.getPackageName().equals(HexDecryptUtils.decrypt(new byte[0], 59)) && vc < 600) {
            this.useNewTask = false;
        }
        if (this.useNewTask) {
            this.task = new PluginServiceConnector(this.context, this.packageName, this.type, vc, this);
            SdkStartup.startDeferred(this.context);
        } else {
            this.task = new LegacyInstallTask(this.context, this.packageName, this.type, this);
            SdkStartup.startDeferred(this.context);
        }
        this.task.start();
    }

    @Override // com.vivo.unionsdk.service.ClientBase.ConnectListener
    public void onConnectResult(int state) {
        // A result of 0 keeps the task, so getTask() still returns it. Any other result drops the
        // task and starts ConfigManager before the state is published.
        if (state != 0) {
            this.task = null;
            ConfigManager.getInstance().start();
        }
        setState(state);
    }
}
