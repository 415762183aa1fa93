/*
 * A stateless static facade that forwards every call to the AnalyticsDispatcher singleton,
 * fetching it again on each call. Methods that need an Android Context take it from the SdkManager
 * shared instance at call time, so that instance must already hold a context before they run. Two
 * entry points reshape their input first. logEventJson turns a JSON object string into a string
 * map. setFirstLaunchEvent2 keeps only the keys of the map it receives.
 */
package com.lanravo;

import app.lifecycle.bootstrap.SdkManager;

import android.text.TextUtils;

import com.talmetec.dispatch.AnalyticsDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 用于统计日志系统的帮助类，封装了常用操作的实现
 * </p>
 */

public final class AnalyticsHelper {
    public static void recordUse(String item, int number, double price) {
        AnalyticsDispatcher.getInstance().use(item, number, price);
    }

    public static void endPage(String page) {
        AnalyticsDispatcher.getInstance().onPageEnd(page);
    }

    /**
     * The map and duration go to the dispatcher unchanged. The Context is fetched fresh, so this
     * should not be called before SdkManager has a context.
     */
    public static void logEventWithValue(String key, HashMap<String, String> keysAndValues, int duration) {
        AnalyticsDispatcher.getInstance().eventValue(
                SdkManager.getSharedInstance().getContext(),
                key, keysAndValues, duration);
    }

    public static void logEvent(String key) {
        AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), key);

    }

    public static void startPage(String page) {
        AnalyticsDispatcher.getInstance().onPageStart(page);
    }

    public static void setPlayerLevel2(int level) {
        AnalyticsDispatcher.getInstance().setPlayerLevel(level);
    }

    public static void logEventLabel(String key, String label) {
        AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), key, label);

    }

    /**
     * Uses the two-argument bonus overload, with coins and a source code and no item.
     * recordBonusItem uses the four-argument overload.
     */
    public static void recordBonus(double coins, int source) {
        AnalyticsDispatcher.getInstance().bonus(coins, source);
    }

    /**
     * Records cash and coins only. recordPayWithCurrency adds item, amount and price through the
     * five-argument pay overload.
     */
    public static void recordPay(double cash, double coins, int source) {
        AnalyticsDispatcher.getInstance().pay(cash, coins, source);
    }

    public static void recordFailLevel(String level, String cause) {
        AnalyticsDispatcher.getInstance().failLevel(level, cause);
    }

    public static void recordBuy(String item, int number, double price) {
        AnalyticsDispatcher.getInstance().buy(item, number, price);
    }

    public static void recordBonusItem(String item, int amount, double price, int source) {
        AnalyticsDispatcher.getInstance().bonus(item, amount, price, source);
    }

    /**
     * Only the keys are forwarded; all values are dropped. For example, {"a":"1","b":"2"} becomes
     * the list [a, b], in HashMap iteration order, which is not fixed. A null map throws
     * NullPointerException at keySet.
     */
    public static void setFirstLaunchEvent2(HashMap<String, String> keysAndValues) {
        Set<String> vals = keysAndValues.keySet();
        ArrayList<String> keys = new ArrayList<>();
        keys.addAll(vals);
        AnalyticsDispatcher.getInstance().setFirstLaunchEvent(SdkManager.getSharedInstance().getContext(), keys);
    }

    /**
     * Null or empty text returns without reporting anything. Malformed JSON still reports the
     * event, but with an empty map from parseJsonMap. For example, {"lvl":5} is reported as lvl
     * mapped to "5".
     */
    public static void logEventJson(String key, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        HashMap<String, String> keysAndValues = parseJsonMap(json);

        AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), key, keysAndValues);

    }

    public static void startLevel2(String level) {
        AnalyticsDispatcher.getInstance().startLevel(level);
    }

    public static void profileSignOff2() {
        AnalyticsDispatcher.getInstance().profileSignOff();
    }

    /**
     * Never returns null. Each top-level name maps to its value as text, so a nested object or
     * array is stored as its JSON string. On a parse error the JSONException is printed and
     * caught, and the map keeps whatever was added before it, which is empty if the text is not a
     * JSON object at all.
     */
    private static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> keysAndValues = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jObject = new JSONObject(json);
                JSONArray jsArray = jObject.names();
                // 空对象时 names() 返回 null
                if (jsArray != null) {
                    for (int i = 0; i < jsArray.length(); i++) {
                        // The name is read twice from jsArray. Both reads return the same string,
                        // so each key lines up with its own value.
                        keysAndValues.put(jsArray.getString(i), jObject.getString(jsArray.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keysAndValues;
    }

    public static void profileSignIn2(String uid) {
        AnalyticsDispatcher.getInstance().profileSignIn(uid);
    }

    /**
     * Passes the provider ahead of the uid to the two-argument profileSignIn. profileSignIn2 uses
     * the one-argument form.
     */
    public static void profileSignInWithType(String provider, String uid) {
        AnalyticsDispatcher.getInstance().profileSignIn(provider, uid);
    }

    public static void recordPayWithCurrency(double cash, String item, int amount, double price, int source) {
        AnalyticsDispatcher.getInstance().pay(cash, item, amount, price, source);
    }

    public static void logEventWithMap(String key, HashMap<String, String> keysAndValues) {
        AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), key, keysAndValues);
    }

    public static void finishLevel2(String level, String score) {
        AnalyticsDispatcher.getInstance().finishLevel(level, score);
    }

}
