/*
 * Sends register-and-login details to the service app: name, password, token and trace data.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public RegisterLoginCommand() {
        super("registerLogin");
    }

    /**
     * Each value is sent as text; a null stays null in the params.
     */
    public void setCommandParams(String name, String password, String token, String traceData) {
        putParam("name", name);
        putParam("password", password);
        putParam("token", token);
        putParam("traceData", traceData);
    }
}
