/*
 * A command with no arguments that tells the service app the configuration changed.
 */
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {
    public ConfigurationChangedCommand() {
        super("configurationChanged");
    }
}
