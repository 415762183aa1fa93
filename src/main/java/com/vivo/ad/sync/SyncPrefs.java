/*
 * Wraps one SharedPreferences instance with typed reads and writes for a token, its timestamps,
 * its expiry and refresh interval, and the two times a sync reply returns. The wrapped instance is
 * either the one the caller passes in or the shared one from PrefsHolder, and it stays fixed for
 * the object's life.
 */
package com.vivo.ad.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

/**
 * 令牌相关数据的 SharedPreferences 读写
 */
public class SyncPrefs {

    @NonNull
    private SharedPreferences prefs;

    private SyncPrefs(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A null defaultPref falls back to the shared instance, so the wrapped prefs field is never
     * null.
     */
    public static SyncPrefs of(Context context, @Nullable SharedPreferences defaultPref) {
        SharedPreferences prefs = defaultPref;

        if (prefs == null) {
            prefs = PrefsHolder.getPrefs(context);
        }

        return new SyncPrefs(prefs);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getTokenRefreshInterval() {
        // 14400 applies until a value is stored; SyncTokenProvider compares it with an age in
        // seconds, so the default is four hours.
        return getPrefs().getLong(HexDecryptUtils.decrypt(new byte[]{}, 121), 14400L);
    }

    @Nullable
    public String getToken() {
        return getPrefs().getString(Base64DecryptUtils.decrypt(new byte[]{}, 88), null);
    }

    public long getTokenTime() {
        return getPrefs().getLong(HexDecryptUtils.decrypt(new byte[]{}, 88), 0L);
    }

    public void saveSyncResult(long sTime, long endTime) {
        // Values of zero or less, such as the -1 that SyncTask uses for a missing JSON field, are
        // skipped, and no editor is opened when both are skipped.
        if (sTime > 0 || endTime > 0) {
            SharedPreferences.Editor editor = getPrefs().edit();
            if (sTime > 0) {
                editor.putLong(HexDecryptUtils.decrypt(new byte[]{}, 206), sTime);
            }
            if (endTime > 0) {
                editor.putLong(HexDecryptUtils.decrypt(new byte[]{}, 200), endTime);
            }
            // apply updates memory at once and writes to disk in the background, so callers don't
            // block on I/O.
            editor.apply();
        }
    }

    public void saveTokenTime(long currentTimeMillis) {
        getPrefs().edit().putLong(HexDecryptUtils.decrypt(new byte[]{}, 172), currentTimeMillis).apply();
    }

    public long getTokenExpiry() {
        // 28800 seconds, eight hours, is the default limit on how long SyncTokenProvider reuses a
        // stored token.
        return getPrefs().getLong(Base64DecryptUtils.decrypt(new byte[]{}, 203), 28800L);
    }

    public void saveToken(String token, long currentTimeMillis) {
        // Both puts share one editor, so token and time are applied together.
        getPrefs().edit()
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 192), token)
                .putLong(HexDecryptUtils.decrypt(new byte[]{}, 124), currentTimeMillis).apply();
    }
}
