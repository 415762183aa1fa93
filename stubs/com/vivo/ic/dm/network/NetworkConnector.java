/*
 * Stand-in for the download library's NetworkConnector (outside code, not in this repo): opens the
 * connection for a URL, through the given proxy when there is one. The mode is not used here.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class NetworkConnector {
    private static final NetworkConnector INSTANCE = new NetworkConnector();

    public static NetworkConnector getInstance() {
        return INSTANCE;
    }

    public URLConnection connect(URL url, Proxy proxy, int mode) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
