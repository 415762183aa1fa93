/*
 * Encrypts request parameter values with AES-GCM under a 128-bit key that is created once per
 * process. getKey creates the key lazily and keeps it. encrypt seals one string with a fresh
 * 12-byte random IV and Base64-encodes the IV followed by the ciphertext and its 128-bit tag.
 * encryptParams does this for every non-null map value. A receiver must take the first 12 decoded
 * bytes as the IV.
 */
package com.vivo.mobilead.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密: 进程内生成一次AES密钥, 每个值用AES/GCM加密后Base64编码(随机IV放在密文前)
 */
public class CryptoHelper {
    private static final CryptoHelper instance = new CryptoHelper();
    private byte[] key;

    public static CryptoHelper getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls cannot generate two different keys. After the
     * first call, the same array is returned every time.
     */
    public synchronized byte[] getKey() throws Exception {
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            key = generator.generateKey().getEncoded();
        }
        return key;
    }

    public String encrypt(String text, byte[] secretKey) throws Exception {
        byte[] iv = new byte[12];
        // GCM needs a fresh IV per message under the same key, so each call draws a new one.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        // NO_WRAP keeps the Base64 text on one line, so it can sit inside a parameter value.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public Map<String, String> encryptParams(Map<String, String> params, byte[] secretKey) throws Exception {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null values are left out of the result rather than encrypted.
            if (entry.getValue() != null) {
                result.put(entry.getKey(), encrypt(entry.getValue(), secretKey));
            }
        }
        return result;
    }
}
