/*
 * Told whether the secretary feature is enabled, with a code, and of changes to the message count.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enabled, int code);

    void onMessageCountChanged(int count);
}
