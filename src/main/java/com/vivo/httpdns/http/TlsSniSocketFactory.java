/*
 * SSL socket factory tied to one HttpsURLConnection. When layered over an existing socket, it
 * opens a new TLS socket to the same address and sends the connection's Host header as the server
 * name, falling back to the host argument. Every other method passes straight through to the
 * platform default factory.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 以 IP 直连 https 时，握手仍带上原域名（SNI），域名取自连接的 Host 头
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    private final HttpsURLConnection connection;

    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
        String peerHost = connection.getRequestProperty("Host");
        if (peerHost == null) {
            peerHost = host;
        }
        // The address is read before the plain socket may be closed. The TLS socket dials that
        // address rather than host, so the SNI name and the dialled IP can differ.
        InetAddress address = plainSocket.getInetAddress();
        if (autoClose) {
            plainSocket.close();
        }
        // A fresh socket is created instead of wrapping plainSocket, so options set on the plain
        // socket are not carried over.
        SSLSocket socket = (SSLSocket) delegate.createSocket(address, port);
        try {
            SSLParameters parameters = socket.getSSLParameters();
            // SNIHostName rejects a malformed name with IllegalArgumentException, which the catch
            // below also handles.
            parameters.setServerNames(Collections.singletonList(new SNIHostName(peerHost)));
            socket.setSSLParameters(parameters);
            // The handshake starts here, so its failures surface from createSocket. On any
            // IOException or runtime error the half-built socket is closed and the original
            // exception is rethrown; a failure while closing is ignored.
            socket.startHandshake();
        } catch (IOException | RuntimeException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
