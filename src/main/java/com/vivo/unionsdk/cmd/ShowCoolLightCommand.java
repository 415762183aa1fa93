/*
 * Asks the service app to show a light effect at a given level.
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {
    public ShowCoolLightCommand() {
        super("showCoolLight");
    }

    public void setLevel(int level) {
        // The level is sent as its decimal text.
        putParam("level", level);
    }
}
