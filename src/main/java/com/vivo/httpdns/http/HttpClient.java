/*
 * Sends one request as a GET to the request's current server and returns the status code and body
 * as a LookupResult. The parameters come from the request, the scheme from RequestValidator, and
 * the TLS factory and verifier are applied only to HTTPS connections. Network failures record a
 * reason on the request and are thrown as HttpException, while missing parameters come back as a
 * result with code -1.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.RequestValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 把请求发到当前服务器：GET scheme://server/path?params
 */
public class HttpClient {

    /**
     * Used for both the connect timeout and the read timeout, so a single attempt can take up to
     * about ten seconds.
     */
    private static final int TIMEOUT_MS = 5000;

    private final HttpRequest request;
    private final Config config;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpClient(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public LookupResult execute() throws HttpException {
        Map<String, String> params = request.buildParams();
        // When required params are missing, nothing is sent and no exception is thrown; the
        // problem comes back as code -1 with the exception inside the result.
        if (!RequestValidator.hasRequiredParams(request, params, config)) {
            return new LookupResult(-1, null, new HttpException("required params missing"));
        }
        String server = request.getServer();
        // Records the reason before throwing, so callers can read it from the request afterwards.
        if (TextUtils.isEmpty(server)) {
            request.setFailureReason("no server");
            throw new HttpException("no server");
        }
        StringBuilder url = new StringBuilder(RequestValidator.shouldUseHttps(request, config) ? "https://" : "http://")
                .append(server).append(request.getPath());
        char separator = '?';
        HttpURLConnection connection = null;
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            if (connection instanceof HttpsURLConnection) {
                // A null factory or verifier leaves the connection's default in place.
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // For codes 400 and up the error stream is read, which can be null; read() then
            // returns "", so an error status still yields a result instead of an exception.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new LookupResult(code, read(in), null);
        } catch (IOException e) {
            // Every I/O failure, from URL building to reading the body, records its reason on the
            // request and is wrapped in HttpException.
            request.setFailureReason(e.toString());
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                // Runs on success and on failure, so no connection is left open.
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // Try-with-resources closes the stream even when a read fails. The whole body is buffered
        // in 4096-byte chunks and decoded as UTF-8.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
