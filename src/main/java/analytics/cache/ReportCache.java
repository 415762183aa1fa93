/*
 * Keeps a session, user, device and app identifier plus a JSON array of entries in static fields,
 * and writes each non-empty update to MmkvStore. Incoming maps pass through handleEvent into
 * handleReportMap, which sets identifiers and updates or appends entries matched by their title
 * field. sendReport packs the reason, the non-empty identifiers, the entries left after
 * trimExpired and the ConfigStore user values into one map for AnalyticsManager.trackEvent. All
 * state is static and shared by every instance, so restoreState must run first for persisted
 * values to reach a report.
 */
package analytics.cache;

import app.util.AppLogger;
import app.util.MmkvStore;
import app.util.ServerTimeSync;
import app.config.ConfigStore;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCache {
    public static ReportCache instance = null;
    public static String sessionId = "";
    public static String userId = "";
    public static String deviceId = "";
    public static String appId = "";
    /**
     * Stays null until restoreState parses a stored array or handleReportMap creates an empty one.
     */
    public static JSONArray events = null;
    /**
     * Set once trimExpired gets past its guard and never reset here, so trimming runs at most once
     * per process.
     */
    public static boolean trimDone = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ReportCache getInstance() {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    /**
     * The two checks are independent: a filter equal to the first decoded name can update
     * sessionId, and a filter equal to either of two other names hands the whole map to
     * handleReportMap, so one call may do both.
     */
    public void handleEvent(String clientFilter, Map<String, Object> map) {
        String eventName = Base64DecryptUtils.decrypt(new byte[]{}, 165);
        if (TextUtils.equals(eventName, clientFilter) && map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 15))) {
            sessionId = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 228));
            saveNonEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 69), sessionId);
        }
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54), clientFilter) || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 54), clientFilter)) {
            handleReportMap(map);
        }
    }

    /**
     * Runs three independent sections in order. Any Throwable, such as a ClassCastException from a
     * non-String value, is caught and printed, and the remaining sections are skipped.
     */
    public static void handleReportMap(Map<String, Object> payload) {
        try {
            if (payload.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 212))) {
                sessionId = (String) payload.get(HexDecryptUtils.decrypt(new byte[]{}, 152));
                saveNonEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 20), sessionId);
            }
            if (payload.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 15))) {
                // The key value chooses which single identifier is replaced; a key matching none
                // of the three leaves every identifier unchanged.
                String key = (String) payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 242));
                String value = (String) payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 105), key)) {
                    // The field takes the value even when it is empty, but saveNonEmpty keeps the
                    // older stored value, which comes back after restoreState.
                    userId = value;
                    saveNonEmpty(HexDecryptUtils.decrypt(new byte[]{}, 20), userId);
                } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 38), key)) {
                    deviceId = value;
                    saveNonEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 124), deviceId);
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3), key)) {
                    appId = value;
                    saveNonEmpty(HexDecryptUtils.decrypt(new byte[]{}, 141), appId);
                }
            }
            if (payload.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 225))) {
                String title = (String) payload.get(HexDecryptUtils.decrypt(new byte[]{}, 142));
                // Optional fields default to empty strings, so every stored entry carries all four
                // fields.
                String subTitle = "";
                String info = "";
                String detail = "";
                if (payload.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 118))) {
                    subTitle = (String) payload.get(HexDecryptUtils.decrypt(new byte[]{}, 16));
                }
                if (payload.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
                    info = (String) payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 187));
                }
                if (payload.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 87))) {
                    detail = (String) payload.get(HexDecryptUtils.decrypt(new byte[]{}, 62));
                }

                // Update a matching cached entry in place, otherwise append a new one
                boolean exists = false;
                // The first entry whose title field equals the incoming title is overwritten and
                // the loop stops, so any later duplicate stays as it was.
                if (events != null && events.length() > 0) {
                    for (int index = 0; index < events.length(); index++) {
                        JSONObject item = (JSONObject) events.get(index);
                        if (item.has(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                            String timeText = item.getString(HexDecryptUtils.decrypt(new byte[]{}, 195));
                            if (TextUtils.equals(timeText, title)) {
                                item.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), title);
                                item.put(Base64DecryptUtils.decrypt(new byte[]{}, 53), subTitle);
                                item.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), info);
                                item.put(HexDecryptUtils.decrypt(new byte[]{}, 181), detail);
                                exists = true;
                                break;
                            }
                        }
                    }
                } else {
                    // An existing empty array is kept; only a null one is replaced, so the append
                    // below always has an array to write to.
                    if (events == null) {
                        events = new JSONArray();
                    }
                    exists = false;
                }

                if (!exists) {
                    JSONObject item = new JSONObject();
                    item.put(HexDecryptUtils.decrypt(new byte[]{}, 252), title);
                    item.put(HexDecryptUtils.decrypt(new byte[]{}, 223), subTitle);
                    item.put(HexDecryptUtils.decrypt(new byte[]{}, 38), info);
                    item.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), detail);
                    events.put(item);
                }
                // The whole array is serialized and saved after every update or append.
                saveNonEmpty(HexDecryptUtils.decrypt(new byte[]{}, 251), events.toString());
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * The reason is sent as text, so 3 becomes "3".
     */
    public void sendReport(int reason) {
        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 23));
        HashMap data = new HashMap<>();
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), "" + reason);
        if (!TextUtils.isEmpty(sessionId)) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), sessionId);
        }
        if (!TextUtils.isEmpty(userId)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 6), userId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), deviceId);
        }
        if (!TextUtils.isEmpty(appId)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 242), appId);
        }
        if (events != null && events.length() > 0) {
            // Trimming runs before the second size check because it may remove every entry, and an
            // empty array is then left out of the report.
            trimExpired();
            if (events.length() > 0) {
                data.put(HexDecryptUtils.decrypt(new byte[]{}, 246), events.toString());
            }
        }
        // User values are added last, so any key they share with the entries above overwrites
        // those values.
        HashMap extra = ConfigStore.getInstance().userValues;
        if (extra != null && extra.size() > 0) {
            data.putAll(extra);
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 132) + extra.size());
        }
        AnalyticsManager.getInstance().trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 166), data);
    }

    // Runs once, after server time is known: drops cached entries whose stored date is earlier than today's
    public static void trimExpired() {
        // A time of 0 means server time is not known yet; the method returns without setting
        // trimDone, so a later call tries again.
        if (ServerTimeSync.getInstance().now().getTime() == 0 || trimDone) {
            return;
        }
        trimDone = true;
        if (events != null && events.length() > 0) {
            for (int index = 0; index < events.length(); index++) {
                try {
                    JSONObject item = (JSONObject) events.get(index);
                    if (!item.has(HexDecryptUtils.decrypt(new byte[]{}, 114))) {
                        continue;
                    }
                    String timeText = item.getString(Base64DecryptUtils.decrypt(new byte[]{}, 115));
                    // The stored text and today's formatted text are split into parts that are
                    // compared numerically, first part first. For example, today [7,4,9] against
                    // stored [7,4,8]: the first and second parts are equal, then 9 > 8, so the
                    // entry is removed.
                    String[] parts = timeText.split(HexDecryptUtils.decrypt(new byte[]{}, 21));
                    Date now = new Date(ServerTimeSync.getInstance().now().getTime());
                    SimpleDateFormat formatter = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 123));
                    String todayText = formatter.format(now);
                    String[] todayParts = todayText.split(HexDecryptUtils.decrypt(new byte[]{}, 189));

                    // A later comparison only runs when every earlier part is equal, so a larger
                    // stored part anywhere stops removal.
                    boolean remove = Integer.parseInt(todayParts[0]) > Integer.parseInt(parts[0]);
                    if (!remove && Integer.parseInt(todayParts[0]) == Integer.parseInt(parts[0])) {
                        remove = Integer.parseInt(todayParts[1]) > Integer.parseInt(parts[1]);
                    }
                    if (!remove && Integer.parseInt(todayParts[0]) == Integer.parseInt(parts[0]) && Integer.parseInt(todayParts[1]) == Integer.parseInt(parts[1])) {
                        remove = Integer.parseInt(todayParts[2]) > Integer.parseInt(parts[2]);
                    }

                    // JSONArray.remove needs API 19
                    if (remove && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On lower API levels an expired entry is simply kept.
                        events.remove(index);
                        // Stepping back makes the next pass read the element that moved into this
                        // slot, which would otherwise be skipped.
                        index--;
                    }
                } catch (Throwable error) {
                    // A parse or index failure affects only this entry: it stays in the array and
                    // the loop moves on.
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a three-entry map; the index is boxed to an Integer under its own key.
     */
    public HashMap<String, Object> buildEntry(int index, String key, String value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), index);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 158), key);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), value);
        return map;
    }

    /**
     * Null or empty values are never written, so the store keeps whatever it held before.
     */
    public static void saveNonEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            MmkvStore.putString(key, value);
        }
    }

    /**
     * Missing keys come back as empty strings, which sendReport then leaves out.
     */
    public void restoreState() {
        sessionId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 98), "");
        userId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 177), "");
        deviceId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 138), "");
        appId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 191), "");
        String raw = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 58), "");
        // events is replaced only when stored text exists and parses; if parsing fails, the
        // current array, possibly null, is kept.
        if (raw.length() > 0) {
            try {
                events = new JSONArray(raw);
            } catch (JSONException error) {
                error.printStackTrace();
            }
        }
    }
}
