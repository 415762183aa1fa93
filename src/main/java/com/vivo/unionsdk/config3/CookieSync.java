/*
 * Stores per-account cookie strings in encrypted form and replays them into the WebView
 * CookieManager. getInstance(context) puts the application context in a static field that the
 * other methods read, so it must be called before them. encryptAndSaveAccount saves a cookie
 * string under the account taken from the report parameters and records that account as the last
 * one. syncCookies later resolves an account, decrypts its cookie string, splits it into name and
 * value pairs with parseCookies, writes each pair to the cookie store, and then notifies the
 * callback.
 */
package com.vivo.unionsdk.config3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CookieSync {
    /**
     * Static and overwritten by each getInstance(context) call; it stays null if only
     * SingletonHolder.getInstance has been used.
     */
    private static Context appContext;

    public static final class SingletonHolder {
        private static final CookieSync instance = new CookieSync();

        public static CookieSync getInstance() {
            return instance;
        }
    }

    public static CookieSync getInstance(Context context) {
        appContext = context.getApplicationContext();
        return CookieSync.SingletonHolder.getInstance();
    }

    private CookieSync() {
    }

    /**
     * Splits the string into pieces, then splits each piece into a name and a value. A piece is
     * kept only when it yields exactly two parts, so a piece without the inner separator, or with
     * a value that contains it, is dropped. Names are trimmed but values are not, and a repeated
     * name keeps its last value. Null or empty input returns an empty map.
     */
    private static Map<String, String> parseCookies(String cookieString) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(cookieString)) {
            return map;
        }
        for (String string: cookieString.split(HexDecryptUtils.decrypt(
                new byte[]{},17))) {
            if (!TextUtils.isEmpty(string)) {
                String[] parts = string.split(HexDecryptUtils.decrypt(
                        new byte[]{},253));
                if (parts.length == 2) {
                    map.put(parts[0].trim(), parts[1]);
                }
            }
        }
        return map;
    }


    public boolean encryptAndSaveAccount(AdReportParams params, String cookieString) {
        String account = params != null ? params.getRefKeyOrSourceId() : null;
        boolean result = false;
        // When the account or the cookie string is empty, nothing is stored and false is returned.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(cookieString)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(appContext, account, cookieString);
                // The last account is recorded even when encrypt returns false; only an exception
                // skips this step, and any exception makes the result false.
                CookieEncryptUtil.updateLastAccount(appContext, account);
                result = encrypted;
            } catch (Exception e) {
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{},92),
                        Base64DecryptUtils.decrypt(new byte[]{},41) + e.toString());
            }
        }
        return result;
    }

    public void syncCookies(CookieSyncCallback callback) {
        // Without a callback nothing is synced.
        if (callback == null) {
            return;
        }
        String queryUrl = Base64DecryptUtils.decrypt(
                new byte[]{}, 14);
        AdReportParams params = CookieHelper.parseCookieInfo(queryUrl);
        String account = null;
        // The stored last account is used only when parsed parameters exist but carry no account;
        // if parsing returns null, account stays null and the sync ends below.
        if (params != null) {
            account = params.getRefKeyOrSourceId();
            if (TextUtils.isEmpty(account)) {
                account = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(HexDecryptUtils.decrypt(
                        new byte[]{},237),
                        Base64DecryptUtils.decrypt(
                                new byte[]{}, 6) + account);
                VivoAccountManager.getInstance().showMessage(account);
            }
        }

        // Every path past the callback check calls onFinished exactly once: directly here,
        // otherwise from the finally block.
        if (TextUtils.isEmpty(account)) {
            LOG.i(Base64DecryptUtils.decrypt(
                    new byte[]{},16),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},222));
            callback.onFinished();
            return;
        }

        try {
            String cookieString = CookieEncryptUtil.decrypt(appContext, account);
            if (!TextUtils.isEmpty(cookieString)) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                Map<String, String> cookieMap = parseCookies(cookieString);
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    // Every pair is written to the same decoded URL, with its name and value
                    // joined by a decoded separator.
                    String url = Base64DecryptUtils.decrypt(
                            new byte[]{}, 71);
                    String cookieValue = entry.getKey() + Base64DecryptUtils.decrypt(new byte[]{}, 76) + entry.getValue();
                    cookieManager.setCookie(url, cookieValue);
                }
                // flush exists from API 21 and forces the written cookies into persistent storage;
                // on older versions the store persists them on its own schedule.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e) {
            // A decryption or cookie failure is only logged, and the callback still runs.
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 190),
                    HexDecryptUtils.decrypt(new byte[]{},203) + e.toString());
        } finally {
            callback.onFinished();
        }
    }

    /**
     * 获取最后登录的账号
     */
    public String getLastAccount() {
        // Reads the context stored by getInstance(context), so that call must come first.
        return CookieEncryptUtil.getLastAccount(appContext);
    }


}
