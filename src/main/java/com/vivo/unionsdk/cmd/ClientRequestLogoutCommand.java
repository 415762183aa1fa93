/*
 * Asks the service app to log out, with a numeric logout type.
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public ClientRequestLogoutCommand() {
        super("requestLogout");
    }

    /**
     * The type is sent as its decimal text.
     */
    public void setCommandParams(int type) {
        putParam("type", type);
    }
}
