/*
 * Builds a request whose header map is filled with device info, turns the HTTP response body into
 * a JSONObject for a BaseJsonParser, and computes its name once on the first getName call. For
 * type 1, parameters are substituted into the name, which is encrypted when the isCancelled flag
 * is set. For other types, selected header entries are encrypted and merged back, then their
 * plaintext keys are removed. getName also mutates headers, so getHeaders and getName share that
 * state.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.NetworkManager;
import com.vivo.mobilead.parser.BaseJsonParser;
import com.vivo.mobilead.util.CryptoHelper;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends BaseRequest {

    /**
     * Shared mutable map, returned by getHeaders and rewritten by getName with encrypted values
     * and removed plaintext keys.
     */
    public HashMap<String, String> headers;
    private BaseJsonParser parser;
    /**
     * Reused while non-empty, so encryption and header rewriting run only once.
     */
    private String cachedResult;


    public JsonRequest(int requestType, String url, HashMap<String, String> extraHeaders,
            ResponseListener responseListener, BaseJsonParser parser) {
        super(requestType, url, responseListener);
        this.headers = extraHeaders;
        this.parser = parser;
        // Sets the flag that getName reads through isCancelled; with it set, encryption is
        // attempted for both request types.
        setCancelled(true);
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // Device info is added before getName runs, so it takes part in parameter substitution and
        // encryption.
        RequestParams.fillDeviceInfo(headers);
    }

    @Override
    public Object execute(HttpResponse httpResponse) throws AdException {
        try {
            byte[] responseBody = new byte[0];
            try {
                // On a read failure the stack trace is printed and parsing continues with the
                // empty body.
                responseBody = HttpUtils.readAllBytes(httpResponse.content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // new String with a charset name throws UnsupportedEncodingException for unknown
            // names, which the outer handler catches.
            String responseStr = new String(responseBody, HttpUtils
                    .findPairValue(httpResponse.headers, Base64DecryptUtils.decrypt(new byte[]{}, 134)));
            JSONObject object = null;
            try {
                responseStr = HttpUtils.identity(responseStr);
                object = new JSONObject(responseStr);
                LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 236) + responseStr);
            } catch (JSONException e) {
                LogUtil.errorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 209), e);
                throw new AdException(402120, HexDecryptUtils.decrypt(new byte[]{}, 118));
            } catch (Exception e) {
                LogUtil.errorWithCause(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 246), e);
                throw new AdException(402121, Base64DecryptUtils.decrypt(new byte[]{}, 98));
            }
            return parser != null ? parser.parse(object) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtil.errorWithCause(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 2), e);
        } catch (JSONException e) {
            LogUtil.errorWithCause(HexDecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 97), e);
        }
        // Reached only after an outer catch has logged, so a failure always ends in an exception,
        // never null.
        throw new AdException(402121, Base64DecryptUtils.decrypt(new byte[]{}, 173));
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getName() {
        if (TextUtils.isEmpty(cachedResult)) {
            CryptoHelper cryptoHelper = CryptoHelper.getInstance();
            String result = super.getName();
            boolean success = true;
            // Type 1 carries its parameters in the name string: placeholders are replaced from
            // headers, and the whole string is encrypted when the flag is set.
            if (getType() == 1) {
                result = RequestParams.replaceParams(result, headers);
                String extraParams = "";
                if (isCancelled()) {
                    try {
                        byte[] secretKey = cryptoHelper.getKey();
                        extraParams = cryptoHelper.encrypt(result, secretKey);
                    } catch (Throwable throwable) {
                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 207) + throwable.getMessage();
                        VOpenLog.w(Base64DecryptUtils.decrypt(new byte[]{}, 93), msg);
                        success = false;
                    }
                }
                String responseStr;
                // After successful encryption, the encrypted string becomes the new base and the
                // appended value is computed from it. Otherwise the plain string is used with the
                // other mode flag.
                if (isCancelled() && success) {
                    responseStr = HttpUtils.requestWithParams(result, false, extraParams, false);
                    result = HttpUtils.appendParam(extraParams, Base64DecryptUtils.decrypt(new byte[]{}, 131), responseStr);
                } else {
                    responseStr = HttpUtils.requestWithParams(result, true, "", false);
                    result = HttpUtils.appendParam(result, HexDecryptUtils.decrypt(new byte[]{}, 65), responseStr);
                }
                String log = HexDecryptUtils.decrypt(new byte[]{}, 23) + result;
                LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 118), log);
            } else {
                // Other types send parameters through headers: entries whose keys
                // RequestParams.getKeys lists are encrypted, and the encrypted entries are merged
                // into headers.
                if (isCancelled()) {
                    try {
                        byte[] secretKey = cryptoHelper.getKey();
                        Map<String, String> crypt = cryptoHelper.encryptParams(RequestParams.filterParams(headers, RequestParams.getKeys()), secretKey);
                        if (crypt != null && crypt.size() > 0) {
                            headers.putAll(crypt);
                        }
                    } catch (Throwable throwable) {
                        // Three header values accompany the error report, and success becomes
                        // false.
                        String errorMessage = "";
                        String errorCode = "";
                        String recoderHead = "";
                        if (headers != null) {
                            errorMessage = headers.get(HexDecryptUtils.decrypt(new byte[]{}, 130));
                            errorCode = headers.get(Base64DecryptUtils.decrypt(new byte[]{}, 82));
                            recoderHead = headers.get(Base64DecryptUtils.decrypt(new byte[]{}, 20));
                        }
                        NetworkManager.getInstance().reportError(throwable, true, errorMessage, errorCode, recoderHead);
                        String msg = HexDecryptUtils.decrypt(new byte[]{}, 42) + throwable.getMessage();
                        VOpenLog.w(HexDecryptUtils.decrypt(new byte[]{}, 174), msg);
                        success = false;
                    }
                }
                HttpUtils.requestIntoMap(result, headers);
                // 加密失败时保留这些参数
                if (isCancelled() && success) {
                    String[] keys = RequestParams.getKeys();
                    for (String key : keys) {
                        headers.remove(key);
                    }
                }
            }
            // Cached even when encryption failed; setSucceeded records whether it worked. Because
            // the cache is then non-empty, later calls skip this block, so success is set only
            // once.
            cachedResult = result;
            setSucceeded(success);
        }
        return cachedResult;
    }
}
