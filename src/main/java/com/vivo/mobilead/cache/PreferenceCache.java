/*
 * Keeps one private SharedPreferences file behind a lazily created, process-wide singleton and
 * offers string reads and writes on it. The file is opened only once, in the constructor, using
 * the context held by AppContextHolder. If that context is still null when getInstance is first
 * called, every later call on the instance does nothing or returns an empty string.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AppContextHolder;

public class PreferenceCache {
    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully built instance.
     */
    private volatile static PreferenceCache mInstance;
    /**
     * Stays null when no application context existed at construction, so each method checks it
     * first.
     */
    private SharedPreferences prefs;
    private PreferenceCache() {
        if (AppContextHolder.getInstance().getContext() != null) {
            prefs = AppContextHolder.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 60), Context.MODE_PRIVATE);
        }
    }

    public static PreferenceCache getInstance() {
        if (mInstance == null) {
            synchronized (PreferenceCache.class) {
                if (mInstance == null) {
                    mInstance = new PreferenceCache();
                }
            }
        }
        return mInstance;
    }

    public void putString(String key, String value) {
        if (prefs == null) {
            return;
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        if (prefs == null) {
            return "";
        }
        // A missing key and a missing preferences file both give "" rather than null.
        return prefs.getString(key, "");
    }

    /**
     * 若旧的值存在，则将对应的key清空
     */
    public void clearLegacyKey() {
        if (prefs == null) {
            return;
        }
        // Only a non-empty stored value under this key leads to the write below, which sets the
        // second key to "" instead of removing it.
        String secretKey = prefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 48), "");
        if (!TextUtils.isEmpty(secretKey)) {
            prefs.edit().putString(HexDecryptUtils.decrypt(new byte[]{}, 175), "").commit();
        }
    }
}
