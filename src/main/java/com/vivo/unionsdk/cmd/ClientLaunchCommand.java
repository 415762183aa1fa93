/*
 * Tells the service app the client has launched, sending its channel info and version.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public ClientLaunchCommand() {
        super("clientLaunch");
    }

    /**
     * Both values are sent as text, because putParam converts them to strings.
     */
    public void setParams(String channelInfo, String version) {
        putParam("channelInfo", channelInfo);
        putParam("version", version);
    }
}
