/*
 * Runs one HTTP request as a SafetyTask and reports the outcome through a DataLoadCallback. doTask
 * signs the parameters and writes them as a form or JSON body. It then either parses a successful
 * response into ParsedData with the given DataParser, or hands the raw stream to a
 * StreamDataCallback. Failures use LoadError codes: 0 for a thrown request error, 1 for a parse
 * failure, and 2 for a non-OK status or a missing parser.
 */
package com.vivo.unionsdk.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.config3.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpDataLoader extends SafetyTask {
    private static final Charset charset = StandardCharsets.UTF_8;
    private String url;
    private DataLoadCallback listener;
    private DataParser parser;
    private HashMap<String, String> params;
    /**
     * A value of 1 selects one request method in doTask; any other value selects the other.
     */
    private int method = 0;
    private boolean useJson = false;

    public HttpDataLoader(HashMap<String, String> params, int method, String url, DataLoadCallback listener, DataParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.method = method;
    }

    /**
     * Builds a UTF-8 URL-encoded form body in which every pair ends in '&', so {a: "x y", b: null}
     * gives "a=x+y&b=&" in the map's iteration order, and an empty map gives an empty string.
     */
    private String encodeForm(Map<String, String> params) {
        final StringBuilder encodedForm = new StringBuilder();
        try {
            // 遍历所有的POST参数
            for (Map.Entry<String, String> param : params.entrySet()) {
                encodedForm.append(URLEncoder.encode(param.getKey(), charset.name()));
                encodedForm.append('=');
                String value = param.getValue();
                encodedForm.append(value == null ? "" : URLEncoder.encode(value, charset.name()));
                encodedForm.append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // 考虑到StandardCharsets.UTF_8是标准编码，强转异常一般不会出现
            return "";
        }

        return encodedForm.toString();
    }

    @Override
    public void doTask() {
        // Returns without calling any callback while the SDK is not enabled.
        if (!SdkInitializer.getInstance().isEnabled()) return;

        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (method == 1) {
                connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 43));
            } else {
                connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 236));
            }
            // Only the connect phase gets a timeout; reads use the connection's default.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            if (useJson) {
                connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 68),
                        Base64DecryptUtils.decrypt(new byte[]{}, 68));
            }
            if (params != null) {
                // The signing helper's first two entries are a key and a value, and they are put
                // into params before the body is written. Since params is the caller's own map,
                // the signature is sent with the other fields and also stays in that map.
                String[] strings = UrlHelpers.getSignParamForPostRequest(params);
                String signKey = null;
                String signValue = null;
                if (strings.length > 1) {
                    signKey = strings[0];
                    signValue = strings[1];
                }
                if (!TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(signValue)) {
                    params.put(signKey, signValue);
                }
                // Opening the output stream gives the request a body; the writer is closed before
                // the response code is read.
                PrintWriter pw = new PrintWriter(connection.getOutputStream());
                if (useJson) {
                    pw.write(new JSONObject(params).toString());
                } else {
                    pw.write(encodeForm(params));
                }
                pw.flush();
                pw.close();
            }
            // A non-OK status and a missing parser take the same branch: a StreamDataCallback gets
            // the raw input stream, and any other listener gets error code 2.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || parser == null) {
                if (listener instanceof StreamDataCallback) {
                    is = connection.getInputStream();
                    if (is == null) {
                        listener.onDataLoadFailed(new LoadError(2));
                    } else {
                        ((StreamDataCallback) listener).onStreamReady(is);
                    }
                } else {
                    if (listener != null) {
                        listener.onDataLoadFailed(new LoadError(2));
                    }
                }
            } else {
                is = connection.getInputStream();
                // Lines are joined with a separator after each one, and the whole text must form
                // one JSON object for the parser.
                BufferedReader br = new BufferedReader(new InputStreamReader(is, charset));
                StringBuilder sb = new StringBuilder();
                String thisLine;
                while ((thisLine = br.readLine()) != null) {
                    sb.append(thisLine);
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 213));
                }
                try {
                    ParsedData data = parser.parseData(new JSONObject(sb.toString()));
                    if (listener != null) {
                        //noinspection unchecked
                        listener.onDataLoadSucceeded(data);
                    }
                } catch (Exception e) {
                    // A malformed body or a parser exception reports code 1, kept apart from
                    // transport errors.
                    if (listener != null) {
                        listener.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 62), e);
                }
            }
        } catch (Exception e) {
            // Any failure while connecting, writing or reading reports code 0, including
            // getInputStream throwing on an error status in the stream branch.
            if (listener != null) {
                listener.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 86), e);
        } finally {
            // The stream is closed only after the callbacks return, so a StreamDataCallback must
            // finish reading inside onStreamReady; a failed close also reports code 0.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 189), e);
                    if (listener != null) {
                        listener.onDataLoadFailed(new LoadError(0));
                    }
                }
            }
            if (connection != null) connection.disconnect();
        }
    }
}
