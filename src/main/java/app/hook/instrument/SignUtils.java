/*
 * Signs a parameter map with a secret through HashUtils.hashHex. The result depends only on the
 * non-empty entries and their sorted keys, not on the map's own iteration order.
 */
package app.hook.instrument;

import app.util.HashUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付参数签名：非空参数按键名排序拼成 k=v&amp;...，再接 &amp; 与密钥的 MD5，整体取 MD5（小写十六进制）。
 */
public class SignUtils {
    public static String sign(HashMap<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        // Sorting is by natural String order, so {b=2, a=1, c=""} becomes a=1&b=2& before the
        // hashed secret is appended; a null key makes TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // A null secret is hashed as the empty string.
        text.append(HashUtils.hashHex(secret == null ? "" : secret));
        return HashUtils.hashHex(text.toString());
    }
}
