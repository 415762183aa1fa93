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
        String encode;
        String encode2;
        ArrayList arrayList = new ArrayList(map.keySet());
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < arrayList.size(); i++) {
            String str = (String)arrayList.get(i);
            String str2 = map.get(str);
            if (TextUtils.isEmpty(str)) {
                encode = str;
            } else {
                encode = URLEncoder.encode(str, HexDecryptUtils.decrypt(new byte[]{}, 65));
            }
            if (TextUtils.isEmpty(str2)) {
                encode2 = str2;
            } else {
                encode2 = URLEncoder.encode(str2, Base64DecryptUtils.decrypt(new byte[]{}, 165));
            }
            if (i == arrayList.size() - 1) {
                sb.append(encode);
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 198));
                sb.append(encode2);
            } else {
                sb.append(encode);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 39));
                sb.append(encode2);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 58));
            }
        }
        return URLEncoder.encode(sb.toString(), HexDecryptUtils.decrypt(new byte[]{}, 118));
    }

    /** Returns null when the query part cannot be parsed. */
    public static Map<String, String> parseQuery(String str) {
        String str2;
        String[] split;
        Map<String, String> linkedHashMap = new LinkedHashMap();
        if (TextUtils.isEmpty(str)) {
            return linkedHashMap;
        }
        if (!str.contains(Base64DecryptUtils.decrypt(new byte[]{}, 8)) || (split = str.split(HexDecryptUtils.decrypt(new byte[]{}, 97), 2)) == null || 2 != split.length) {
            str2 = null;
        } else {
            str2 = split[1];
        }
        if (TextUtils.isEmpty(str2)) {
            return linkedHashMap;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(str2);
            scanner.useDelimiter(HexDecryptUtils.decrypt(new byte[]{}, 43));
            while (scanner.hasNext()) {
                String[] split2 = scanner.next().split(HexDecryptUtils.decrypt(new byte[]{}, 164), 2);
                if (split2.length > 2) {
                    throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 143), -1000);
                }
                String str3 = split2[0];
                String str4 = split2.length == 1 ? "" : split2[1];
                if (linkedHashMap.containsKey(str3)) {
                    throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 7), -1000);
                }
                linkedHashMap.put(str3, str4);
            }
        } catch (Exception e) {
            TagLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 229), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 135)).append(e.getMessage()).toString());
            linkedHashMap = null;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return linkedHashMap;
    }
}
