/*
 * Encrypts and decrypts with javax.crypto, turning a key string into 16 bytes that serve as both
 * secret key and IV, with algorithm and transformation names taken from the decrypt utilities. The
 * byte methods catch every Throwable, print it and return null; encryptToBase64 maps that null to
 * an empty string, and decryptFromBase64 returns one for empty or undecodable input.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * Encodes content and keys; its name is resolved through HexDecryptUtils when the class loads.
     */
    public static Charset charset = Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 139));

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 220);
        HexDecryptUtils.decrypt(new byte[]{}, 1);
    }

    /**
     * Returns null on any failure, including null content or key, because the resulting
     * NullPointerException is caught with everything else.
     */
    public static byte[] encryptAes(String content, String keyHex) {
        try {
            byte[] keyData = buildKeyBytes(keyHex);
            SecretKeySpec secretKey = new SecretKeySpec(keyData, HexDecryptUtils.decrypt(new byte[]{}, 13));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 193));
            // The IV is the same 16 bytes as the key, so decryptAes must rebuild both from the
            // same key string.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(keyData));
            return cipher.doFinal(content.getBytes(charset));
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }

    // Key is truncated or padded with '0' to 16 bytes
    public static byte[] buildKeyBytes(String keyHex) {
        // Example: a key that encodes to 3 bytes keeps them and gets 13 bytes of 48; one that
        // encodes to 20 bytes keeps only its first 16.
        byte[] source = keyHex.getBytes(charset);
        byte[] result = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (source.length > i) {
                result[i] = source[i];
            } else {
                result[i] = 48;
            }
        }
        return result;
    }

    public static String encryptToBase64(String content, String keyHex) {
        byte[] encryptedData = encryptAes(content, keyHex);
        if (encryptedData != null) {
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            return new String(Base64.encode(encryptedData, Base64.NO_WRAP));
        }
        return "";
    }

    public static byte[] decryptAes(byte[] encryptedData, String keyHex) {
        try {
            byte[] keyData = buildKeyBytes(keyHex);
            SecretKeySpec secretKey = new SecretKeySpec(keyData, Base64DecryptUtils.decrypt(new byte[]{}, 69));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 72));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(keyData));
            return cipher.doFinal(encryptedData);
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }

    public static String decryptFromBase64(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String result = "";
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which the empty catch
            // turns into an empty result.
            byte[] cipherBytes = Base64.decode(data.getBytes(), Base64.NO_WRAP);
            if (cipherBytes != null) {
                byte[] decryptedBytes = decryptAes(cipherBytes, key);
                if (decryptedBytes != null) {
                    // The plaintext is decoded with the platform default charset, not the charset
                    // field that encryptAes uses.
                    result = new String(decryptedBytes);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
