/*
 * No-argument callback invoked when the network changes.
 */
package com.vivo.httpdns.network;

public interface NetworkChangeListener {

    void onChanged();
}
