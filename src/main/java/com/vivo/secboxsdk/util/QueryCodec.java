/*
 * Converts between parameter maps and query text. buildQuery URL-encodes each non-empty key and
 * value, joins them with decoded separators, then URL-encodes the whole joined string once more.
 * parseQuery takes the text after a decoded marker in a URL and splits it into key/value pairs in
 * a LinkedHashMap, so they keep their order. The class holds no state.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public final class QueryCodec {
    public static String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {
        String encodedKey;
        String encodedValue;
        // Pairs are written in the map's own key iteration order.
        ArrayList keys = new ArrayList(map.keySet());
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < keys.size(); i++) {
            String key = (String)keys.get(i);
            String value = map.get(key);
            // Empty keys and values are appended without encoding. Non-empty ones are encoded with
            // a decoded charset name.
            if (TextUtils.isEmpty(key)) {
                encodedKey = key;
            } else {
                encodedKey = URLEncoder.encode(key, HexDecryptUtils.decrypt(new byte[]{}, 65));
            }
            if (TextUtils.isEmpty(value)) {
                encodedValue = value;
            } else {
                encodedValue = URLEncoder.encode(value, Base64DecryptUtils.decrypt(new byte[]{}, 165));
            }
            // The last pair omits the trailing separator, so the text does not end with a
            // delimiter.
            if (i == keys.size() - 1) {
                sb.append(encodedKey);
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 198));
                sb.append(encodedValue);
            } else {
                sb.append(encodedKey);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 39));
                sb.append(encodedValue);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 58));
            }
        }
        // Encoding the joined string again also percent-encodes the pair separators, and the keys
        // and values end up encoded twice. An empty map gives "".
        return URLEncoder.encode(sb.toString(), HexDecryptUtils.decrypt(new byte[]{}, 118));
    }

    /** Returns null when the query part cannot be parsed. */
    public static Map<String, String> parseQuery(String url) {
        String query;
        String[] parts;
        Map<String, String> params = new LinkedHashMap();
        // An empty URL, or one with nothing after the marker, gives an empty map rather than null.
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // A limit of 2 keeps everything after the first marker in parts[1], even if the marker
        // appears again. For example, "a" followed by the marker and nothing else splits into
        // ["a", ""], so the query is empty and an empty map is returned.
        if (!url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 8)) || (parts = url.split(HexDecryptUtils.decrypt(new byte[]{}, 97), 2)) == null || 2 != parts.length) {
            query = null;
        } else {
            query = parts[1];
        }
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(query);
            scanner.useDelimiter(HexDecryptUtils.decrypt(new byte[]{}, 43));
            while (scanner.hasNext()) {
                String[] pair = scanner.next().split(HexDecryptUtils.decrypt(new byte[]{}, 164), 2);
                if (pair.length > 2) {
                    throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 143), -1000);
                }
                String key = pair[0];
                // A segment without the key/value separator is stored as a key with the value "".
                String value = pair.length == 1 ? "" : pair[1];
                // A repeated key throws, which the catch below turns into a null result for the
                // whole query.
                if (params.containsKey(key)) {
                    throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 7), -1000);
                }
                params.put(key, value);
            }
        } catch (Exception e) {
            TagLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 229), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 135)).append(e.getMessage()).toString());
            params = null;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return params;
    }
}
