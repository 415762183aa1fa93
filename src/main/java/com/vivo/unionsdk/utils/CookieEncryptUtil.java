/*
 * Stores each account's cookie string in the app's private preferences, sealed with AES-GCM under
 * a key that key() creates on first use and keeps Base64-encoded in the same file. encrypt and
 * decrypt both call key(), so whichever runs first generates it; the last logged-in account is
 * kept in plain text beside the cookies.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each account's login cookies encrypted (AES-GCM, with a key made once per install) in the app's
 * private preferences, and the account that logged in last.
 */
public class CookieEncryptUtil {
    private static final String PREFS = "unionsdk_cookies";
    private static final String KEY = "key";
    private static final String LAST_ACCOUNT = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString(KEY, null);
        byte[] raw;
        if (stored == null) {
            // Sixteen random bytes make an AES-128 key; apply() writes it in the background while
            // the in-memory preferences already return it.
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            prefs.edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(raw, "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        // A new 12-byte IV per call, stored beside the ciphertext because decryption needs the
        // same one.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
        // Stored as Base64 IV, a colon, then Base64 ciphertext with its 16-byte tag; the Base64
        // alphabet has no colon, so decrypt can split on the first one.
        String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
        // commit() writes synchronously and its result becomes the success flag.
        return prefs(context).edit().putString("cookie_" + account, value).commit();
    }

    /** The account's cookies, or null when none are kept. */
    public static String decrypt(Context context, String account) throws Exception {
        String value = prefs(context).getString("cookie_" + account, null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(":", 2);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
        // If the stored data or the key changed, the GCM tag check fails and doFinal throws
        // instead of returning altered text.
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST_ACCOUNT, account).apply();
    }
}
