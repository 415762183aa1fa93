/*
 * Static ad-service state shared by all callers: an on switch, a count of tasks scheduled today,
 * one bound status callback with its error code, and helpers for JSON text and dotted versions.
 * scheduleTask rolls the date over before counting, so the count is per calendar day in the
 * default time zone.
 */
package app.ad.service;

import app.http.callback.StatusCallback;
import app.util.AppLogger;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告服务的调度状态：开关、当日任务计数、绑定的回调与错误码
 */
public class TaskScheduler {
    /**
     * False until AdHelper.start or initialize sets it. shouldRun requires it.
     */
    public static boolean enabled = false;
    public static int dailyCount = 0;
    /**
     * The yyyyMMdd key of the day dailyCount belongs to. It starts empty, so the first date check
     * always resets.
     */
    public static String countDate = "";
    public static StatusCallback callback;
    public static int errorCode = 0;

    public static void initialize() {
        enabled = true;
    }

    // 日期变化时清零当日计数
    public static void resetDailyCounterIfNeeded() {
        // SimpleDateFormat uses the default time zone, and Locale.US keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(countDate)) {
            countDate = today;
            dailyCount = 0;
        }
    }

    // 本应用的配置中没有处于测试模式的广告位
    public static boolean isTestMode(String scene) {
        return false;
    }

    public static void scheduleTask(Object tag, int event, String path, String slot) {
        resetDailyCounterIfNeeded();
        // Three calls on one day give dailyCount 1, 2, 3. The first call on the next day resets
        // the count to 0 and then makes it 1.
        dailyCount++;
        AppLogger.logTagged(AdHelper.LOG_TAG, "task " + event + " " + path + " " + slot + ", today " + dailyCount);
    }

    public static boolean shouldRun(boolean allowed, String networkId, String networkName) {
        // True only when the service is enabled and the caller passes allowed as true.
        return enabled && allowed;
    }

    public static void bindCallback(StatusCallback statusCallback) {
        callback = statusCallback;
    }

    public static void bindErrorCode(StatusCallback statusCallback, int code) {
        // The code is kept only for the callback bound now; a code for any other callback is
        // dropped.
        if (statusCallback == callback) {
            errorCode = code;
        }
    }

    public static void reportEvent(int level, String message) {
        AppLogger.logTagged(AdHelper.LOG_TAG, level + " " + message);
    }

    // 广告返回的 JSON 文本转为对象，空或无效时返回 null
    public static JSONObject buildConfigJson(String json, boolean merge) {
        // An empty or null string, or text that is not a JSON object, gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    // 比较点分版本号：v1 较新返回 1，较旧返回 -1，相同返回 0
    public static int compareVersions(String v1, String v2) {
        // A null version counts as no parts, so null equals "0". Missing parts count as zero, so
        // "1.2" equals "1.2.0".
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Parts compare as numbers, not text. For "1.10" against "1.9" the first parts tie at
            // 1, then 10 > 9, so the result is 1.
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // A part that is not a number, such as "3b" or an empty part, counts as 0. trim lets "
            // 3 " count as 3.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
