package com.vivo.sdkplugin.handler;

/** The state a chain of AuthStep objects runs on; proceed() hands it to the next step. */
public interface HandlerContext {
    void proceed();
}
