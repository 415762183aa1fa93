/*
 * Returns the stored token while its age is within the expiry, otherwise asks SyncTask for a new
 * one. The method is synchronized on the class, so concurrent callers don't both create tokens.
 * Age is counted in whole seconds from the stored token time.
 */
package com.vivo.ad.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class SyncTokenProvider {

    public static synchronized String getToken(Context context, SharedPreferences prefs) {
        // Null prefs makes SyncPrefs use the shared PrefsHolder instance.
        SyncPrefs sync = SyncPrefs.of(context, prefs);
        long currentTimeMillis = System.currentTimeMillis();
        String currentToken = sync.getToken();
        long lastTime = sync.getTokenTime();
        // abs counts a clock set backwards as elapsed time; for example, a stored time of
        // 1,000,000 ms and a current time of 1,005,500 ms give 5 seconds.
        long interval = Math.abs(currentTimeMillis - lastTime) / 1000;
        // 已有令牌，且间隔不超过有效期
        if (!TextUtils.isEmpty(currentToken) && interval <= sync.getTokenExpiry()) {
            // 超过刷新间隔：记录当前时间，仍返回现有令牌
            if (interval > sync.getTokenRefreshInterval()) {
                // Past the refresh interval but within expiry, only the time is rewritten and the
                // same token is returned.
                sync.saveTokenTime(currentTimeMillis);
                if (SyncLogger.enabled) SyncLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 14) + currentToken
                        + Base64DecryptUtils.decrypt(new byte[]{}, 235) + lastTime + Base64DecryptUtils.decrypt(new byte[]{}, 42) + sync.getTokenRefreshInterval());
                return currentToken;
            }
            // 未超过刷新间隔：直接返回现有令牌
            if (SyncLogger.enabled) SyncLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 164) + currentToken
                    + Base64DecryptUtils.decrypt(new byte[]{}, 255) + lastTime + Base64DecryptUtils.decrypt(new byte[]{}, 200) + sync.getTokenRefreshInterval());
            return currentToken;
        }
        // 没有令牌，或者已过期，需要主动获取
        currentToken = SyncTask.requestToken(context, sync, currentTimeMillis);
        if (SyncLogger.enabled) SyncLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 140) + currentToken
                + HexDecryptUtils.decrypt(new byte[]{}, 221) + lastTime + HexDecryptUtils.decrypt(new byte[]{}, 28) + sync.getTokenExpiry());
        return currentToken;
    }
}
