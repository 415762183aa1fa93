/*
 * Runs a deferred login step as a SafetyTask: it opens a web page through the account manager in
 * the worker's activity, then reports the action with a position tag.
 */
package com.vivo.unionsdk.client;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.config3.VivoAccountManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.SafetyTask;

public class LoginTask extends SafetyTask {

    /**
     * Supplies the activity, reached through its runnable field, for both the page and the report.
     */
    public final LoginWorker worker;

    public LoginTask(LoginWorker worker) {
        this.worker = worker;
    }

    @Override
    public void doTask() {
        VivoAccountManager.getInstance().openWebUrl(worker.runnable.activity,
                HexDecryptUtils.decrypt(new byte[] {}, 102), 0);
        String position = HexDecryptUtils.decrypt(new byte[] {}, 221);
        ReportHelper.reportParams(worker.runnable.activity,
                Base64DecryptUtils.decrypt(new byte[] {}, 83), position);
    }
}
