/*
 * Sends the app's channel info to the service app.
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {
    public SendChannelInfoCommand() {
        super("sendChannelInfo");
    }

    public void setParams(String channelInfo) {
        // A single channelInfo argument, sent as text.
        putParam("channelInfo", channelInfo);
    }
}
