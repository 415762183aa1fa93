/*
 * Asks the service app to hide the assist view, with a delay and extra text.
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public HideAssitViewCommand() {
        super("hideAssistView");
    }

    public void setCommandParams(long delay, String extra) {
        // The delay is sent as its decimal text.
        putParam("delay", delay);
        putParam("extra", extra);
    }
}
