package com.vivo.sdkplugin.handler;

/** One step of the authentication chain: it proceeds or ends the chain. */
public interface AuthStep {
    void handle(HandlerContext handlerContext);
}
