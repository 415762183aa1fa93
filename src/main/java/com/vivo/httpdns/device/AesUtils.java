/*
 * Turns text into Base64 ciphertext and back. encrypt and decrypt each build a Cipher from a
 * transformation name and a SecretKeySpec from buildKey, and take the IV and key as the raw
 * default-charset bytes of the given strings. Any failure in Base64 decoding, key or IV setup, or
 * doFinal propagates to the caller as an exception.
 */
package com.vivo.httpdns.device;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description AES 加解密工具类
 */
public class AesUtils {

    public static final String versionTag = null;
    public static final String prefixTag = null;
    public static final String suffixTag = null;
    private static final String defaultKey = null;
    private static final String defaultIv = null;

    public static String decrypt(final String encryptedData, final String iv,
            final String secretKey) throws Exception {

        // DEFAULT decoding tolerates the line breaks that encrypt's DEFAULT encoding inserts, so
        // encrypt output can be passed back unchanged.
        byte[] encryptedByte = android.util.Base64.decode(encryptedData, android.util.Base64.DEFAULT);
        IvParameterSpec ivrs = new IvParameterSpec(iv.getBytes());
        SecretKey skeySpec = buildKey(secretKey);
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 35));
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivrs);
        byte[] decryptByte = cipher.doFinal(encryptedByte);
        // The plaintext is rebuilt with the platform default charset, the same one encrypt used
        // for data.getBytes().
        return new String(decryptByte);
    }

    public static String encrypt(final String data, final String iv, final String secretKey)
            throws Exception {
        IvParameterSpec ivrs = new IvParameterSpec(iv.getBytes());
        SecretKey skeySpec = buildKey(secretKey);
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 31));
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivrs);
        byte[] encryptByte = cipher.doFinal(data.getBytes());
        return android.util.Base64.encodeToString(encryptByte, android.util.Base64.DEFAULT);
    }

    public static SecretKey buildKey(String secretKey) throws NoSuchAlgorithmException {
        return new SecretKeySpec(secretKey.getBytes(), HexDecryptUtils.decrypt(new byte[]{}, 66));
    }
}
