/*
 * Performs one HTTP request described by a BaseRequest and turns its outcome into a result object
 * or an AdException. doRequest checks connectivity and cancellation, opens a connection
 * (optionally to an address resolved through HttpDnsSDKService), writes a form-encoded body for
 * type 2, and on status 200 hands the stream to request.execute. A non-null result is also pushed
 * through request.deliverResult before being returned. requestWithRetry wraps doRequest in a
 * bounded loop. The event fields are used only to report an empty HttpDNS answer on a background
 * pool.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Each instance is bound to one BaseRequest; useHttpDns and the event fields are fixed at
 * construction and only read afterwards.
 */
public class AdHttpRequest extends BaseTask {
    /**
     * Supplies the URL (getName), the method type (getType), body parameters (getHeaders), the
     * body charset name (getPath) and result parsing and delivery.
     */
    private BaseRequest request;
    /**
     * Only one of three conditions in doRequest for trying HttpDNS; the config switch and device
     * check must also pass.
     */
    private boolean useHttpDns = false;
    //event param
    private String eventUrl;
    /**
     * These values are only passed to ReportUtil.reportEvent and are null with the one-argument
     * constructor.
     */
    private String eventType;
    private String eventExtra;
    private String eventData;

    /**
     * Leaves useHttpDns false, so the HttpDNS branch and its event report are never reached.
     */
    public AdHttpRequest(BaseRequest request) {
        this.request = request;
    }

    /**
     * Every AdException is logged and swallowed, including cancellation and failures from execute,
     * so those are retried too. With retryCount 3, attempts 0, 1 and 2 run before the final throw;
     * with 0 or less no attempt is made.
     */
    public Object requestWithRetry(int retryCount) throws AdException {
        for (int retry = 0; retry < retryCount; retry++) {
            String msg1 = Base64DecryptUtils.decrypt(new byte[]{}, 18);
            String msg2 = msg1 + retry;
            LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 34), msg2);
            try {
                return this.doRequest();
            } catch (AdException e) {
                LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 223),
                        HexDecryptUtils.decrypt(new byte[]{}, 30));
            }
        }
        // Reached only after every attempt threw.
        throw new AdException(40216, HexDecryptUtils.decrypt(new byte[]{}, 21));
    }

    public AdHttpRequest(BaseRequest request, boolean useHttpDns, String eUrl, String eType, String eExtra, String eData) {
        this.request = request;
        this.useHttpDns = useHttpDns;
        this.eventUrl = eUrl;
        this.eventType = eType;
        this.eventExtra = eExtra;
        this.eventData = eData;
    }

    /**
     * Either returns the parsed result after a 200 response or throws; an AdException from execute
     * keeps its own code, a cancelled request gets 402127 and every other failure gets 40216.
     */
    public Object doRequest() throws AdException {
        // A null context skips the connectivity check, and the request is then attempted anyway.
        if (AppContextHolder.getInstance().getContext() != null && NetworkUtil.isNoNetwork(AppContextHolder.getInstance().getContext())) {
            throw new AdException(40216, HexDecryptUtils.decrypt(new byte[]{}, 18));
        } else {
            String url = request.getName();
            // A cancelled request fails before any connection is opened, unless it is already
            // marked succeeded.
            if (request.isCancelled() && !request.isSucceeded()) {
                throw new AdException(402127, HexDecryptUtils.decrypt(new byte[]{}, 50));
            } else {
                String msg1 = Base64DecryptUtils.decrypt(new byte[]{}, 177) + url + HexDecryptUtils.decrypt(new byte[]{}, 213);
                LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 109), msg1);

                int method = request.getType();
                Uri.Builder builder = new Uri.Builder();
                // For type 2 the getHeaders map is sent as form parameters in the body, not as
                // HTTP headers; a null map counts as empty.
                if (method == 2) {
                    Map<String, String> params = request.getHeaders();
                    if (params == null) {
                        params = new HashMap<>();
                    }
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }

                // Uri.Builder percent-encodes each key and value and joins the pairs with '&', in
                // map iteration order; a value with a space becomes "%20".
                String paramEncodedQuery = builder.build().getEncodedQuery();
                String msg5 = Base64DecryptUtils.decrypt(new byte[]{}, 52) + url;
                LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 129), msg5);


                // Declared outside the try so the finally block can close whatever was opened.
                HttpURLConnection connection = null;
                OutputStream os = null;
                BufferedOutputStream bos = null;
                InputStream is = null;

                try {
                    URL urlObj = new URL(url);
                    String host = urlObj.getHost(); // 获取域名
                    // If any condition fails, the connection goes straight to the URL's own host.
                    if (useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                        String[] ips = HttpDnsSDKService.getIpsByHostSync(Base64DecryptUtils.decrypt(new byte[]{}, 117)
                                , host);
                        if (ips != null && ips.length > 0) {
                            // Only the first returned address is used; the first match of the host
                            // in the URL is replaced, and the original host is kept for the
                            // certificate check.
                            connection = openConnectionWithSni(url.replaceFirst(host, ips[0]), true, host);
                            // Keeps the original host name on the request, since the URL now holds
                            // an address.
                            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 41), host);
                        } else {
                            // The report runs on a small pool so it does not delay this request.
                            connection = openConnection2(url);
                            // HttpDNS返回空地址时上报
                            ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    ReportUtil.reportEvent(eventUrl, eventType, eventExtra, eventData);
                                }
                            });
                        }
                    } else {
                        connection = openConnection2(url);
                    }


                    // A timeout raises an IOException, which ends in the 40216 failure below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (method == 2) {
                        connection.setDoOutput(true);
                        // The byte count must be fixed before getOutputStream, and setDoOutput
                        // must come first or output is refused.
                        connection.setFixedLengthStreamingMode(paramEncodedQuery.getBytes().length);
                        connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 230));
                        os = connection.getOutputStream();
                        bos = new BufferedOutputStream(os);
                        // getPath is used as the charset name; an unknown name throws an
                        // IOException.
                        bos.write(paramEncodedQuery.getBytes(request.getPath()));
                        bos.flush();
                        bos.close();
                        // Nulling it keeps the finally block from closing it a second time.
                        bos = null;
                        os.close();
                    } else if (method == 1) {
                        connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 111));
                    }
                    // Reading the headers sends a type 1 request if nothing has been written yet;
                    // the map holds one String per header name.
                    Map<String, String> headerFields = HttpUtils.toSingleValueMap(connection.getHeaderFields());
                    LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 60) + connection.getResponseCode());

                    // Any other status, including other 2xx codes, falls through to the 40216
                    // throw.
                    if (connection.getResponseCode() == 200) {
                        is = connection.getInputStream();
                        HttpResponse httpResponse = new HttpResponse(is, headerFields);
                        Object result;
                        try {
                            // The finally block closes the stream once this returns, so execute
                            // must read everything it needs first.
                            result = this.request.execute(httpResponse);
                        } catch (AdException e) {
                            throw e;
                        }
                        // A null result skips delivery but is still returned as a success.
                        if (result != null) {
                            this.request.deliverResult(result);
                        }

                        Object output = result;
                        return output;
                    } else {
                        LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 12) + "false");
                    }
                } catch (AdException e) {
                    // Caught first so the generic handler below does not replace its code with
                    // 40216.
                    throw e;
                } catch (EOFException e) {
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 108), e);
                } catch (IOException e) {
                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 17),
                            HexDecryptUtils.decrypt(new byte[]{}, 38), e);
                } catch (Exception e) {
                    // Runtime errors, such as a null body for type 2, are logged and end in 40216.
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 23), e);
                } finally {
                    // Runs on success as well as failure, releasing the streams and then the
                    // connection.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception e) {
                            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 57) + e);
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception e) {
                            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 100) + e);
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 34) + e);
                        }
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }

                }

                // Reached after a non-200 status or any caught non-AdException failure.
                throw new AdException(40216, Base64DecryptUtils.decrypt(new byte[]{}, 103));

            }
        }
    }

    /**
     * 开启一个普通请求
     */
    private HttpURLConnection openConnection2(String url) throws IOException {
        // Passing false means an https connection only gets HttpUtils.enableTls and the default
        // hostname check.
        return openConnectionWithSni(url, false, "");
    }

    /**
     * 开启一个HttpURLConnection，启用SNI时设置SSLSocketFactory并按原域名校验证书
     */
    private HttpURLConnection openConnectionWithSni(String url, boolean sni, final String host) throws IOException {
        // Plain http connections come back untouched whatever sni is, so no certificate check
        // applies to them.
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (sni) {
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) connection;
                httpsUrlConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsUrlConnection));
                httpsUrlConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The hostname argument holds the substituted address, so it is ignored
                        // and the certificate is checked against the original host. A certificate
                        // issued for the domain would fail against the address but passes here.
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(host, session);
                    }
                });
            } else {
                HttpUtils.enableTls((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
