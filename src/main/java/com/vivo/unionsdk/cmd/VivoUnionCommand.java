/*
 * Carries a free-form command name and its data to the service app.
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public VivoUnionCommand() {
        super("unionCommand");
    }

    public void setCommandParams(String command, String data) {
        // Both values go as plain text under fixed keys.
        putParam("command", command);
        putParam("data", data);
    }
}
