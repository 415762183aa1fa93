/*
 * Asks the service app to restore a login state built from report params, optionally with a
 * parent's params.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.params.AdReportParams;

public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super("restoreLoginState");
    }

    public void setCommandParams(AdReportParams params) {
        // Every entry of the report map is copied as is; keys that already exist are overwritten.
        this.params.putAll(params.toReportMap());
    }

    public void addParentParam(AdReportParams parent) {
        for (java.util.Map.Entry<String, String> entry : parent.toReportMap().entrySet()) {
            // Each parent key gets the prefix "parent_", so a parent entry "k" becomes "parent_k"
            // and does not overwrite the own "k".
            this.params.put("parent_" + entry.getKey(), entry.getValue());
        }
    }
}
