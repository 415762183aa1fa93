/*
 * Reports the game's role information to the service app.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {
    public RoleInfoReportCommand() {
        super("roleInfoReport");
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        // The role's map entries are added straight into the params, overwriting any keys with the
        // same name.
        params.putAll(roleInfo.toMapParams());
    }
}
