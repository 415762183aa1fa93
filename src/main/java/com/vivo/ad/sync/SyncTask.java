/*
 * Creates a random numeric token, stores it with its creation time and returns it at once, while a
 * single background thread sends it to a ContentProvider through ContentResolver.call. The
 * provider's reply is a JSON string in the result Bundle. Its two time fields are saved through
 * SyncPrefs, and its code and message are only logged. Every failure during the send is caught and
 * logged, so nothing from the background push reaches the caller.
 */
package com.vivo.ad.sync;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成随机令牌并通过 ContentProvider 同步
 */
public class SyncTask {

    /**
     * Created on the first requestToken call and reused for every later push.
     */
    private static ExecutorService executor;

    public static void push(Context context, String token, SyncPrefs prefs) {
        pushToProvider(context, token, prefs);
    }

    private static void pushToProvider(Context context, String token, SyncPrefs prefs) {
        boolean flag = false;
        try {
            Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 37));
            Bundle args = new Bundle();
            args.putString(Base64DecryptUtils.decrypt(new byte[]{}, 146), token);
            Bundle result = context.getContentResolver().call(uri, Base64DecryptUtils.decrypt(new byte[]{}, 145), null, args);
            if (result != null) {
                String ret = result.getString(Base64DecryptUtils.decrypt(new byte[]{}, 177));
                SyncLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 89) + ret);
                // A null Bundle or an empty reply leaves flag false, which produces the closing
                // log entry.
                if (!TextUtils.isEmpty(ret)) {
                    // 返回内容非空即视为调用有效
                    flag = true;
                    try {
                        JSONObject json = new JSONObject(ret);
                        int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 49));
                        String msg = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 254));
                        // -1 marks an absent field, and saveSyncResult ignores any value that is
                        // not above zero.
                        long sTime = json.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 229), -1L);
                        long dTime = json.optLong(HexDecryptUtils.decrypt(new byte[]{}, 207), -1L);
                        prefs.saveSyncResult(sTime, dTime);
                        SyncLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                                Base64DecryptUtils.decrypt(new byte[]{}, 89) + code + HexDecryptUtils.decrypt(new byte[]{}, 108) + msg
                                        + Base64DecryptUtils.decrypt(new byte[]{}, 50) + sTime + Base64DecryptUtils.decrypt(new byte[]{}, 196) + dTime);
                    } catch (JSONException e) {
                        // A reply that is not JSON still counts as a valid call, because flag was
                        // set before parsing.
                        SyncLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 15), e);
                    }
                }
            }
        } catch (Exception e) {
            // Catches whatever the resolver call throws, so the worker thread ends the task
            // normally.
            SyncLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 33), e);
        }
        if (!flag) {
            SyncLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 114));
        }
    }

    public static String requestToken(final Context context, final SyncPrefs prefs, long currentTimeMillis) {
        // Math.abs(Integer.MIN_VALUE) stays negative, so the token is a decimal string of up to
        // ten digits, in that one case with a leading minus sign.
        final String token = Integer.toString(Math.abs(new SecureRandom().nextInt()));
        // Saved before the push is queued, so the token is stored even if the push later fails.
        prefs.saveToken(token, currentTimeMillis);
        if (executor == null) {
            // Core size 0, max 1, unbounded queue: pushes run one at a time on a single thread,
            // which exits after 3 idle seconds.
            executor = new ThreadPoolExecutor(
                    0,
                    1,
                    3,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>()
            );
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                push(context, token, prefs);
            }
        });
        // Returned before the push runs, so the caller never waits on the provider.
        return token;
    }
}
