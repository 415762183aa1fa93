/*
 * Checks whether a URL answers with an HTTP status from 200 to 399. It returns false when the
 * network is unavailable, when any exception occurs, or for any other status. When HttpDns is
 * requested, the DNS mode setting is 1 and the device is a vivo phone, it resolves the host
 * through HttpDnsSDKService and connects to the first IP, checking the certificate against the
 * original host. If that lookup yields nothing, it falls back to a normal connection and, on a
 * background pool, reports the four strings given to the constructor.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UrlChecker extends BaseTask {
    private boolean useHttpDns = false;
    private String reportTag;
    private String reportSource;
    private String reportCategory;
    private String reportDetail;

    public UrlChecker(boolean useHttpDns, String reportTag, String reportSource, String reportCategory, String reportDetail) {
        this.useHttpDns = useHttpDns;
        this.reportTag = reportTag;
        this.reportSource = reportSource;
        this.reportCategory = reportCategory;
        this.reportDetail = reportDetail;
    }

    /**
     * 检测URl是否存在
     *
     * @param url url
     * @return boolean, true表示链接正常
     */
    public boolean checkUrl(String url) {
        Context context = AppContextHolder.getInstance().getContext();
        // If there is no context, the network check is skipped and the connection is attempted
        // anyway.
        if (context != null && NetworkUtil.isNetworkUnavailable(AppContextHolder.getInstance().getContext())) {
            return false;
        }
        HttpURLConnection conn = null;
        boolean hasResponse = false;
        try {
            URL checkUrl = new URL(url);
            if (useHttpDns && SettingsManager.getInstance().getDnsMode() == 1 && SystemUtils.isVivoPhone()) {
                String hostName = checkUrl.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(Base64DecryptUtils.decrypt(new byte[]{-39, 16, -8, 32, -16}, 220), hostName);
                // A null or empty IP list falls back to a direct connection. The report runs on
                // the small pool, so it does not delay the check.
                if (ips == null || ips.length <= 0) {
                    conn = openConnection(checkUrl);
                    ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            ReportUtil.report(UrlChecker.this.reportTag, UrlChecker.this.reportSource, UrlChecker.this.reportCategory, UrlChecker.this.reportDetail);
                        }
                    });
                } else {
                    url = url.replaceFirst(hostName, ips[0]);
                    checkUrl = new URL(url);
                    conn = openConnectionWithHost(checkUrl, true, hostName);
                    conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{-120, -53, -82, -100}, 40), hostName);
                }
            } else {
                conn = openConnection(checkUrl);
            }
            // Both timeouts are 10 seconds, so a stalled server makes the check fail instead of
            // blocking indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{-24, -96, -92, -103, -93}, 90));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{120, 105, -79, 1, 34}, 77), ConfigManager.getInstance().getUserAgent());
            // getResponseCode sends the request and waits for the status line; no body is read.
            int code = conn.getResponseCode();
            LogUtil.d(HexDecryptUtils.decrypt(new byte[]{-41, -51, -41, -27, -39, -53, -100, -32, -110, -58, -81}, 216), Base64DecryptUtils.decrypt(new byte[]{85, -46, -52, -40, 30, 112}, 240) + code);
            // Redirect codes count as reachable: 302 gives true, while 404 or 500 give false.
            hasResponse = (code >= 200 && code <= 399);
        } catch (EOFException e) {
            LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{-17, 68, 97, -67, 16, -70, -96}, 177), HexDecryptUtils.decrypt(new byte[]{34, 58, -11, -74, 69, -87, 43, -50, 117, -63, 103, -31, 66}, 176), e);
        } catch (IOException e) {
            LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{22, -128, 1, -32, 9, 82, 53}, 112), HexDecryptUtils.decrypt(new byte[]{85, -73, 24, -121, 12, 36, 27, 20, 48, 9, 28, 95, 93, 74}, 252), e);
        } catch (Exception e) {
            LogUtil.e(HexDecryptUtils.decrypt(new byte[]{-105, 7, 64, -42, -90}, 211), HexDecryptUtils.decrypt(new byte[]{-58, -48, 65, -31, 70, -93, 18, -2, -74, 25, -74, 54, -1, -84}, 75), e);
        } finally {
            // Cleanup errors are logged instead of thrown, so the computed result is still
            // returned.
            try {
                IoUtils.closeQuietly((Closeable) null);
                IoUtils.closeQuietly((Closeable) null);
                if (null != conn) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{-53, -118, -30, 45, -53, -95}, 255), Base64DecryptUtils.decrypt(new byte[]{50, -58, 76, -73, 83, 89, -56}, 251) + e);
            }
        }
        return hasResponse;
    }

    /**
     * The direct path uses the default TLS setup from HttpUtils.enableTls for HTTPS.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnectionWithHost(url, false, "");
    }

    private HttpURLConnection openConnectionWithHost(URL url, boolean enable, String hostName) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // A plain HTTP connection is returned unchanged.
        if (conn instanceof HttpsURLConnection) {
            if(!enable) {
                HttpUtils.enableTls((HttpsURLConnection)conn);
            } else {
                HttpsURLConnection sslConnection = (HttpsURLConnection)conn;
                // In the IP path, the socket factory from the httpdns package wraps the
                // connection. The verifier ignores its hostname argument, which would be the IP,
                // and checks the session against the original host name using the default
                // verifier.
                sslConnection.setSSLSocketFactory(new TlsSniSocketFactory(sslConnection));
                sslConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
                    }
                });
            }
        }
        return conn;
    }
}
