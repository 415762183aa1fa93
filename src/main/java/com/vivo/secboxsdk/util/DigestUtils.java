/*
 * Computes uppercase hex digests of files and byte arrays, and also provides null-or-empty checks
 * and a way to split the class loader's string form into entries. Both digest methods feed bytes
 * into a MessageDigest whose algorithm name is decoded at runtime, then pass the result through
 * toHex. Exceptions while hashing are logged through TagLog and turned into an empty string
 * instead of being thrown. The methods share no state.
 */
package com.vivo.secboxsdk.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * Takes the class loader's toString from the first occurrence of a decoded marker, removes one
     * decoded literal (replace is literal) and every match of a decoded pattern (replaceAll is a
     * regex), then splits on a decoded separator. Returns null when there is no class loader or
     * the marker is not found.
     */
    public static String[] getClassLoaderEntries() {
        ClassLoader classLoader = DigestUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classLoaderText = classLoader.toString();
        int start = classLoaderText.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 169));
        if (start != -1) {
            return classLoaderText.substring(start).replace(HexDecryptUtils.decrypt(new byte[]{}, 216), "").replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 61), "").split(Base64DecryptUtils.decrypt(new byte[]{}, 87));
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns the signed byte into 0..255, so -1 becomes 255 and prints as
            // "ff" rather than a negative value.
            String hexString = Integer.toHexString(bytes[i] & 255);
            // Values below 16 give one hex digit, for example 10 gives "a", so a decoded prefix is
            // appended before it to pad that byte's text.
            if (hexString.length() == 1) {
                stringBuffer.append(HexDecryptUtils.decrypt(new byte[]{}, 197));
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    /**
     * Anything that is not a regular file, such as a missing path or a directory, yields ""
     * without opening a stream.
     */
    public static String fileDigest(File file) {
        if (!file.isFile()) {
            return "";
        }
        // Reading in 20480-byte chunks keeps memory use fixed no matter how large the file is.
        byte[] buffer = new byte[20480];
        FileInputStream inputStream = null;
        MessageDigest digest;
        try {
            try {
                digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 148));
                inputStream = new FileInputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // Only the number of bytes actually read is hashed, because the last chunk
                    // usually fills the buffer only partly.
                    digest.update(buffer, 0, read);
                }
            } catch (Exception e) {
                // For any Exception the stream is closed here and "" is returned, so the success
                // path below never sees a half-read digest.
                TagLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 83), new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 193)).append(e.getMessage()).toString(), e);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        TagLog.logErrorWithCause(HexDecryptUtils.decrypt(new byte[]{}, 155), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 54)).append(e2.getMessage()).toString(), e2);
                    }
                }
                return "";
            }
        } catch (Throwable th) {
            // Other Throwables, such as Errors, still close the stream and are then rethrown to
            // the caller.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    TagLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 159), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 37)).append(e2.getMessage()).toString(), e2);
                }
            }
            throw th;
        }
        try {
            // The stream is non-null here, because this line is reached only when the try block
            // completed. A failure to close is logged, but the digest is still returned.
            inputStream.close();
        } catch (IOException e3) {
            TagLog.logErrorWithCause(HexDecryptUtils.decrypt(new byte[]{}, 147), new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 110)).append(e3.getMessage()).toString(), e3);
        }
        return toHex(digest.digest());
    }

    /**
     * Hashes the whole array in one update. An unavailable algorithm and any other exception are
     * each logged with their own message, and both return "".
     */
    public static String bytesDigest(byte[] bArr) {
        try {
            MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 84));
            digest.update(bArr);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            TagLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 56), new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 189)).append(e.getMessage()).toString(), e);
            return "";
        } catch (Exception e2) {
            TagLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 152), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 76)).append(e2.getMessage()).toString(), e2);
            return "";
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
