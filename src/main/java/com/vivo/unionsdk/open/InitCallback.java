package com.vivo.unionsdk.open;

/** The game's init listener, handed through the SDK's config as it is given. */
public interface InitCallback {
}
