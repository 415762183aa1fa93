/*
 * A command with no arguments that asks the service app to show the secretary.
 */
package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {
    public ShowSecretaryCommand() {
        super("showSecretary");
    }
}
