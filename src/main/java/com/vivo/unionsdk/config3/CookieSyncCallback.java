/*
 * Callback with one method, called when a cookie sync finishes; it carries no result.
 */
package com.vivo.unionsdk.config3;

public interface CookieSyncCallback {
    void onFinished();
}
