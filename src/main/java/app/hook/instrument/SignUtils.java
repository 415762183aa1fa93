package app.hook.instrument;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付参数签名：非空参数按键名排序拼成 k=v&amp;...，再接 &amp; 与密钥的 MD5，整体取 MD5（小写十六进制）。
 */
public class SignUtils {
    public static String sign(HashMap<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append(md5(secret == null ? "" : secret));
        return md5(text.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
