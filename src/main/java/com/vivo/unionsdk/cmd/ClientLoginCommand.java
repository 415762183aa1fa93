/*
 * Reports a client login to the service app, with the app id and whether login finished.
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public ClientLoginCommand() {
        super("clientLogin");
    }

    public void setCommandParams(String appId, boolean finished) {
        putParam("appId", appId);
        // The boolean is sent as the text "true" or "false".
        putParam("finished", finished);
    }
}
