/*
 * Asks the service app to show the assist view at x and y, on a chosen side, with extra text.
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public ShowAssitViewCommand() {
        super("showAssistView");
    }

    public void setCommandParams(int x, int y, boolean showOnLeft, String extra) {
        putParam("x", x);
        putParam("y", y);
        // The boolean is sent as the text "true" or "false".
        putParam("showOnLeft", showOnLeft);
        putParam("extra", extra);
    }
}
