/*
 * Static facade over one MMKV store opened by ID in multi-process mode; each getter and setter
 * reopens it through getMMKV. init must come first: it initializes MMKV when no root directory is
 * set and runs the legacy migration on its first call, then initializes SdkConfig on every call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

/**
 * 基于MMKV的存储帮助类
 */
public final class MmkvStore {
    /**
     * Computed once at class load; unscramble changes the bytes in place before they become a
     * String.
     */
    private final static String mmkvId = new String(unscramble(new byte[]{}, 29));

    /**
     * Becomes true at the end of the first init, so later init calls skip MMKV setup and
     * migration.
     */
    private static boolean initialized = false;

    private static void migrateLegacyPrefs(Context context) {
        // Both markers are read from this store, so MMKV must already be initialized, which init
        // does before calling here.
        if (getInt(Base64DecryptUtils.decrypt(new byte[]{}, 240), 0) == 0
                && !getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 208), false)) {
            // 将旧数据迁移到当前mmkv，只执行一次
            if (MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 108), 0) != 0) {
                // A nonzero int in the default MMKV selects a full import of a SharedPreferences
                // file; otherwise only one int is copied over, defaulting to 0.
                SharedPreferences oldPref = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 95),
                        Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(oldPref);
            } else {
                int storedValue = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{}, 6), 0);
                putInt(HexDecryptUtils.decrypt(new byte[]{}, 255), storedValue);
            }
            putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 200), true);
        }
    }

    private static byte[] unscramble(byte[] masked, Integer mask) {
        byte[] scrambled = masked;
        // Walks from the last byte down to index 1, XORing each with its still-unchanged left
        // neighbour, then XORs byte 0 with the mask; an empty array comes back unchanged. Example:
        // {1, 3} with mask 2 becomes {3, 2}.
        for (int idx = scrambled.length - 1; idx > 0; idx--) {
            scrambled[idx] = (byte) (scrambled[idx] ^ scrambled[idx - 1]);
        }
        if (scrambled.length > 0) {
            scrambled[0] = (byte) (scrambled[0] ^ mask.intValue());
        }
        return scrambled;
    }

    private MmkvStore() {
        // 类外禁止初始化
    }

    public static void clear() {
        // Removes every key in this store, migration markers included, so the migration check
        // passes again on the next process's first init.
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // Reopened on every call instead of cached; this needs MMKV initialized, which init
        // arranges.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {

        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }

        // Runs on every init call, not only the first.
        SdkConfig.sharedInstance().init();
        // Set only after migration and SdkConfig.init return, so if either throws, the next init
        // tries again.
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
