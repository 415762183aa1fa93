package com.vivo.sdkplugin.handler;

/** The state a chain of Handler2 steps runs on; proceed() hands it to the next step. */
public interface HandlerContext {
    void proceed();
}
