/*
 * Wraps Md5Utils.md5 with two ways of handling a missing digest algorithm: hashHex rethrows it as
 * an unchecked IllegalStateException and hashOrNull returns null.
 */
package app.util;

import com.vivo.mobilead.net.Md5Utils;

import java.security.NoSuchAlgorithmException;

/**
 * 字符串摘要(十六进制), 交给 Md5Utils
 */
public class HashUtils {

    public static String hashHex(String value) {
        try {
            return Md5Utils.md5(value);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hashOrNull(String value) {
        try {
            return Md5Utils.md5(value);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
