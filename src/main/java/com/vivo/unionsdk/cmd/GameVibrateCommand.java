/*
 * Asks the service app to play a vibration effect chosen by id.
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {
    public GameVibrateCommand() {
        super("gameVibrate");
    }

    /**
     * The effect id is sent as its decimal text.
     */
    public void setEffectID(int effectId) {
        putParam("effectId", effectId);
    }
}
