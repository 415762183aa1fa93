/*
 * Moves analytics records between three local SQLite tables (event, pending and stat) and a
 * reporting server. Each upload task runs on the ThreadPoolManager pool. It reads up to the
 * configured number of rows, deletes them, and wraps their JSON in a report from ReportBuilder
 * stamped with session id, product name and server time. It then compresses and posts the report,
 * and writes the entries back to their table when delivery fails. enqueueReport sends one event at
 * once and falls back to the event table. Only the event upload is gated by shouldSkipUpload and
 * the uploading flag, and its successful response is passed to saveDeviceInfo. openDatabases has
 * to run before any table is touched.
 */
package app.data.storage.database.schema;

import app.data.storage.database.DeviceInfo;
import app.data.storage.database.cache.CacheSingleton;
import app.config.ConfigStore;
import app.config.HttpClient;
import analytics.cache.AnalyticsManager;
import analytics.cache.ReportBuilder;
import app.lifecycle.bootstrap.SdkManager;
import app.http.client.HttpClientManager;
import app.http.client.HttpResult;
import app.util.AppLogger;
import app.util.ReportKeys;
import app.util.MmkvStore;
import app.util.ServerTimeSync;
import app.thread.ThreadPoolManager;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared object holds the three table helpers and the in-flight flag, so each method reaches
 * the others through getInstance() or EventUploader.this rather than through separate instances.
 */
public class EventUploader {

    /**
     * Created lazily by getInstance and kept for the life of the process; it has no reset.
     */
    public static EventUploader instance;

    /**
     * Holds 1 while an event-table upload task is running and 0 otherwise. shouldSkipUpload reads
     * it to stop a second event upload from starting. The stat and pending uploads neither read
     * nor set it.
     */
    public int uploading = 0;

    /**
     * Helper for the event table; null until openDatabases runs, and the insert and delete methods
     * return early while it is null.
     */
    public EventTableHelper eventDb;
    /**
     * Helper for the pending table, filled by insertPendingRows when a pending upload fails.
     */
    public PendingTableHelper pendingDb;
    /**
     * Helper for the stat table; it receives both failed stat uploads and the event rows that
     * storeIfUserChanged diverts.
     */
    public StatTableHelper statDb;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    /**
     * Safe to call repeatedly: each helper is built only while its field is null, so later calls
     * keep the existing helpers. All three are opened at schema version 1.
     */
    public void openDatabases(Context context) {
        if (eventDb == null) {
            eventDb = new EventTableHelper(context, HexDecryptUtils.decrypt(new byte[]{}, 153), null, 1);
        }
        if (pendingDb == null) {
            pendingDb = new PendingTableHelper(context, Base64DecryptUtils.decrypt(new byte[]{}, 57), null, 1);
        }
        if (statDb == null) {
            statDb = new StatTableHelper(context, HexDecryptUtils.decrypt(new byte[]{}, 56), null, 1);
        }
    }

    /**
     * Checks run in a fixed order and the first match returns true: an event upload already in
     * flight, no network, server time not yet synced, missing device identity, and no event table.
     * Returning false means uploadEventsAsync may start a new upload.
     */
    public boolean shouldSkipUpload() {
        // The upload task sets this back to 0 on its success, empty and failure branches,
        // including inside retryUpload.
        if (uploading == 1) {
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 182));
            return true;
        }

        // Uses the context held by AnalyticsManager, so that manager must be initialised before
        // uploads are attempted.
        if (!ConfigStore.getInstance().isNetworkAvailable(AnalyticsManager.getInstance().context)) {
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 107));
            return true;
        }

        // An unsynced clock starts a sync and skips this round. Report timestamps come from
        // ServerTimeSync.now(), so sending before the sync would stamp them with unsynced time.
        if (!ServerTimeSync.getInstance().synced) {
            ServerTimeSync.getInstance().syncTime();
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 43));
            return true;
        }

        // Both values are wall-clock milliseconds, so the difference below is the time since the
        // CacheSingleton timestamp was set.
        long now = System.currentTimeMillis();
        long lastUpload = CacheSingleton.getInstance().timestamp;

        // With no stored timestamp, an empty product name or session id always blocks the upload.
        if (lastUpload == 0) {
            if (TextUtils.isEmpty(DeviceInfo.getInstance().getProductName())
                    || TextUtils.isEmpty(DeviceInfo.getInstance().getSessionId())) {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 255) + lastUpload + Base64DecryptUtils.decrypt(new byte[]{}, 89));
                return true;
            }
        } else {
            // With a stored timestamp, the missing identity only blocks the upload within 60000 ms
            // of it. For example, with the timestamp 30000 ms ago and an empty session id, it
            // skips; at 90000 ms it proceeds even though the session id is still empty.
            if (now - lastUpload <= 60000
                    && (TextUtils.isEmpty(DeviceInfo.getInstance().getProductName())
                    || TextUtils.isEmpty(DeviceInfo.getInstance().getSessionId()))) {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 161));
                return true;
            }
        }

        // Checked last, so a missing event table is only reported once the network, clock and
        // identity checks have passed.
        if (eventDb == null) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 111));
            return true;
        }

        return false;
    }

    /**
     * Sends one event straight away on a pool thread instead of waiting for a table upload. On any
     * failure it stores the event in the event table with eventName as the channel. The caller's
     * props map is changed: the event name is written into it before sending.
     */
    public void enqueueReport(final String eventName, final Map<String, Object> props) {
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base report from ReportBuilder has to contain the events array read
                    // below; if it does not, getJSONArray throws and the event is stored through
                    // the catch block.
                    JSONObject report = ReportBuilder.getInstance().buildReport();
                    report.put(HexDecryptUtils.decrypt(new byte[]{}, 11),
                            DeviceInfo.getInstance().getSessionId());
                    report.put(HexDecryptUtils.decrypt(new byte[]{}, 26),
                            DeviceInfo.getInstance().getProductName());
                    // The time comes from ServerTimeSync, not the device clock, so it matches the
                    // server-time stamps of the table uploads.
                    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 70), ServerTimeSync.getInstance().now().getTime());
                    report.put(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 55));

                    // Writing the name into props means the stored copy on failure also carries
                    // the event name.
                    props.put(HexDecryptUtils.decrypt(new byte[]{}, 25), eventName);
                    JSONArray events = report.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 249));
                    events.put(new JSONObject(props));

                    String body = report.toString();
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 200) + body);

                    // The posted body is the compressed JSON text, and the app id selects the
                    // endpoint through HttpClientManager.
                    byte[] compressed = ConfigStore.getInstance().compress(body);
                    String appId = ConfigStore.getInstance().getAppId();
                    HttpResult result = HttpClientManager.getInstance().postBytes(appId, compressed);
                    String resp = result.getBody();
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 21) + appId + Base64DecryptUtils.decrypt(new byte[]{}, 151) + resp);

                    // The HTTP status is turned into its decimal string with "" + code and
                    // compared with a fixed string. The body is parsed only when they match.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 190).equals("" + result.getStatusCode())) {
                        JSONObject json = new JSONObject(resp);
                        int code = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 180));
                        String message = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 167));
                        // Delivery counts as successful only when the body's own code field is
                        // 200. optInt gives 0 for a missing field, so a body without it is treated
                        // as a failure and the event is stored.
                        if (code == 200) {
                            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 139) + code + Base64DecryptUtils.decrypt(new byte[]{}, 94) + message);
                        } else {
                            // Rebuilding the JSON from props gives the event object without the
                            // report envelope, the same shape insertEventRows stores.
                            EventUploader.getInstance().insertEvent(eventName, new JSONObject(props).toString());
                            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 138) + code + Base64DecryptUtils.decrypt(new byte[]{}, 193) + message);
                        }
                    } else {
                        EventUploader.getInstance().insertEvent(eventName, new JSONObject(props).toString());
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 118));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 58) + e);
                    EventUploader.getInstance().insertEvent(eventName, new JSONObject(props).toString());
                }
            }
        });
    }

    /**
     * synchronized makes the skip check and the flag set one step on this object, so two callers
     * cannot both pass the check before the flag turns 1. The upload itself runs later on a pool
     * thread, outside the lock.
     */
    public synchronized void uploadEventsAsync() {
        if (shouldSkipUpload()) {
            return;
        }
        uploading = 1;
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Collects the local ids of every row read, joined with a separator, for one bulk
                // delete.
                StringBuffer idList = new StringBuffer();
                // Stays null until the rows have been deleted. The catch block only re-inserts
                // once this is set, so a failure before the delete leaves the rows in the table
                // and nothing is duplicated.
                JSONArray unsent = null;

                // The row limit from ConfigStore is appended to the query text, so one pass sends
                // at most that many rows and the rest wait for a later call.
                Cursor cursor = eventDb.getWritableDatabase().rawQuery(
                        Base64DecryptUtils.decrypt(new byte[]{}, 239) + ConfigStore.getInstance().getMaxRowsPerUpload(),
                        null
                );
                try {
                    int count = cursor.getCount();
                    // An empty table clears the flag before returning; otherwise no later event
                    // upload could start.
                    if (count == 0) {
                        uploading = 0;
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 213));
                        return;
                    }

                    JSONObject report = ReportBuilder.getInstance().buildReport();
                    report.put(HexDecryptUtils.decrypt(new byte[]{}, 243),
                            DeviceInfo.getInstance().getSessionId());
                    report.put(HexDecryptUtils.decrypt(new byte[]{}, 34),
                            DeviceInfo.getInstance().getProductName());
                    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), ServerTimeSync.getInstance().now().getTime());
                    // The count is the number of rows read, including rows that storeIfUserChanged
                    // moves to the stat table, so it can be larger than the number of entries
                    // sent.
                    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), count);

                    JSONArray batch = report.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 185));

                    // Each row is either moved to the stat table or cleaned by normalizeEvent and
                    // added to the batch. Either way its id joins the delete list, because the
                    // event table no longer needs it.
                    while (cursor.moveToNext()) {
                        int localId = cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 233)));
                        String payload = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 81)));
                        if (!storeIfUserChanged(report, payload)) {
                            batch.put(normalizeEvent(report, payload));
                        }
                        // Every id is followed by the separator. For ids 3, 4 and 7 the buffer
                        // ends in a separator after 7, and the step below removes that last
                        // character before the delete.
                        idList.append(localId + Base64DecryptUtils.decrypt(new byte[]{}, 65));
                    }
                    cursor.close();
                    if (idList.length() > 0) {
                        idList.deleteCharAt(idList.length() - 1);
                    }
                    // Rows are removed before sending. From here on, a failed delivery puts them
                    // back as new rows through insertEventRows.
                    deleteEvent(idList.toString());
                    unsent = batch;
                    // If every row was moved to the stat table, nothing is posted and the flag is
                    // cleared.
                    if (batch.length() == 0) {
                        uploading = 0;
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 106),
                                Base64DecryptUtils.decrypt(new byte[]{}, 106));
                        return;
                    }

                    String body = report.toString();
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 23) + body);
                    byte[] compressed = ConfigStore.getInstance().compress(body);
                    String appId = ConfigStore.getInstance().getAppId();
                    HttpResult result = HttpClientManager.getInstance().postBytes(appId, compressed);
                    String resp = result.getBody();
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 84) + appId + HexDecryptUtils.decrypt(new byte[]{}, 72) + resp);

                    if (HexDecryptUtils.decrypt(new byte[]{}, 78).equals("" + result.getStatusCode())) {
                        JSONObject json = new JSONObject(resp);
                        int code = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 158));
                        String message = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 118));
                        if (code == 200) {
                            // Only a body code of 200 passes the response to saveDeviceInfo, which
                            // may store identifiers and configure the SDK from it.
                            EventUploader.this.saveDeviceInfo(json);
                            uploading = 0;
                            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 82) + code + HexDecryptUtils.decrypt(new byte[]{}, 116) + message);
                        } else {
                            // Any other body code, or a status that does not match, hands the same
                            // compressed bytes and batch to retryUpload on this same worker
                            // thread. retryUpload is then responsible for clearing the flag.
                            EventUploader.this.retryUpload(compressed, batch);
                        }
                    } else {
                        EventUploader.this.retryUpload(compressed, batch);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Clearing the flag first lets later uploads start even though this one
                    // failed. The batch is re-inserted only when the rows were already deleted.
                    uploading = 0;
                    AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 35) + e);
                    if (unsent != null) {
                        EventUploader.this.insertEventRows(unsent);
                    }
                } finally {
                    // The cursor may already be closed from the normal path; this covers the early
                    // returns and exceptions.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    // Sends the already compressed body once more; if that fails too, the batch goes back into the event table.
    public void retryUpload(byte[] compressed, JSONArray events) {
        // The retry posts through HttpClient to ConfigStore's report URL instead of the app-id
        // call used by the first attempt. Only the HTTP status is checked; the body is not parsed.
        try {
            Response response = HttpClient.getInstance().post(ConfigStore.getInstance().getReportUrl(), compressed);
            int code = response.code();
            // Success clears the flag and drops the batch for good, since its rows were already
            // deleted from the table.
            if (code == 200) {
                uploading = 0;
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 220));
            } else {
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 42) + code + HexDecryptUtils.decrypt(new byte[]{}, 79) + response.message());
                // Every branch here clears the flag, including the catch block below, so the event
                // upload that called this can be started again.
                uploading = 0;
                // The entries are written back one by one, each as a new event row under the
                // channel insertEventRows uses.
                insertEventRows(events);
            }
        } catch (Throwable e) {
            uploading = 0;
            e.printStackTrace();
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 106) + e);
            insertEventRows(events);
        }
    }

    /**
     * Uploads the stat table in the same steps as uploadEventsAsync. There is no skip check, no
     * in-flight flag and no empty-batch test, because every row read gives one batch entry.
     */
    public void uploadStatAsync() {
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                StringBuffer idList = new StringBuffer();
                // Set only after deleteStat, so the catch block re-inserts only rows already
                // removed from the table.
                JSONArray unsent = null;

                // Uses the same row limit as the event upload, from ConfigStore.
                Cursor cursor = statDb.getWritableDatabase().rawQuery(
                        Base64DecryptUtils.decrypt(new byte[]{}, 99) + ConfigStore.getInstance().getMaxRowsPerUpload(),
                        null
                );
                try {
                    int count = cursor.getCount();
                    // An empty stat table returns without building or posting anything.
                    if (count == 0) {
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 254));
                        return;
                    }

                    JSONObject report = ReportBuilder.getInstance().buildReport();
                    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 72),
                            DeviceInfo.getInstance().getSessionId());
                    report.put(HexDecryptUtils.decrypt(new byte[]{}, 185),
                            DeviceInfo.getInstance().getProductName());
                    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 215), ServerTimeSync.getInstance().now().getTime());
                    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), count);

                    JSONArray batch = report.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 235));

                    // fillStatFields also copies fields from each row onto the shared report. With
                    // rows A then B, the report ends up carrying B's values.
                    while (cursor.moveToNext()) {
                        int localId = cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 137)));
                        String statPayload = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 113)));
                        batch.put(fillStatFields(report, statPayload));
                        // The same join-then-trim of the final separator as in the event upload
                        // builds the id list for deleteStat.
                        idList.append(localId + HexDecryptUtils.decrypt(new byte[]{}, 154));
                    }
                    cursor.close();
                    if (idList.length() > 0) {
                        idList.deleteCharAt(idList.length() - 1);
                    }
                    deleteStat(idList.toString());
                    unsent = batch;

                    String body = report.toString();
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 214) + body);

                    byte[] compressed = ConfigStore.getInstance().compress(body);
                    String appId = ConfigStore.getInstance().getAppId();
                    HttpResult result = HttpClientManager.getInstance().postBytes(appId, compressed);
                    String resp = result.getBody();
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 31) + appId + HexDecryptUtils.decrypt(new byte[]{}, 189) + resp);

                    // The same string status check and body code test as the other uploads. Any
                    // failure sends the entries back to the stat table, with no retry.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 203).equals("" + result.getStatusCode())) {
                        JSONObject json = new JSONObject(resp);
                        int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 190));
                        String message = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 251));
                        if (code == 200) {
                            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 144) + code + Base64DecryptUtils.decrypt(new byte[]{}, 231) + message);
                        } else {
                            EventUploader.this.insertStatRows(batch);
                        }
                    } else {
                        EventUploader.this.insertStatRows(batch);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 112) + e);
                    if (unsent != null) {
                        EventUploader.this.insertStatRows(unsent);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Uploads the pending table in the same steps, normalising each row with normalizeEvent.
     * Failures go back to the pending table, and the in-flight flag is not used.
     */
    public void uploadPendingAsync() {
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                StringBuffer idList = new StringBuffer();
                // Set only after deletePending, so a failure while reading leaves the rows in
                // place and nothing is duplicated.
                JSONArray unsent = null;

                // The row limit from ConfigStore caps one pass, as in the other uploads.
                Cursor cursor = pendingDb.getWritableDatabase().rawQuery(
                        Base64DecryptUtils.decrypt(new byte[]{}, 34) + ConfigStore.getInstance().getMaxRowsPerUpload(),
                        null
                );
                try {
                    int count = cursor.getCount();
                    if (count == 0) {
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 45));
                        return;
                    }

                    JSONObject report = ReportBuilder.getInstance().buildReport();
                    report.put(HexDecryptUtils.decrypt(new byte[]{}, 53),
                            DeviceInfo.getInstance().getSessionId());
                    report.put(HexDecryptUtils.decrypt(new byte[]{}, 139),
                            DeviceInfo.getInstance().getProductName());
                    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 54), ServerTimeSync.getInstance().now().getTime());
                    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), count);

                    JSONArray batch = report.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 142));

                    // Unlike the event upload, rows are not checked by storeIfUserChanged; every
                    // row goes into the batch.
                    while (cursor.moveToNext()) {
                        int localId = cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 125)));
                        String payload = cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 53)));
                        batch.put(normalizeEvent(report, payload));
                        idList.append(localId + HexDecryptUtils.decrypt(new byte[]{}, 53));
                    }
                    cursor.close();
                    if (idList.length() > 0) {
                        idList.deleteCharAt(idList.length() - 1);
                    }
                    // Deletes every id read in this pass before the request is sent.
                    deletePending(idList.toString());
                    unsent = batch;

                    String body = report.toString();
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 208) + body);

                    byte[] compressed = ConfigStore.getInstance().compress(body);
                    String appId = ConfigStore.getInstance().getAppId();
                    HttpResult result = HttpClientManager.getInstance().postBytes(appId, compressed);
                    String resp = result.getBody();
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 219) + appId + HexDecryptUtils.decrypt(new byte[]{}, 182) + resp);

                    // Either a mismatched status or a body code other than 200 writes the batch
                    // back as new pending rows.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 122).equals("" + result.getStatusCode())) {
                        JSONObject json = new JSONObject(resp);
                        int code = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 8));
                        String message = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                        if (code == 200) {
                            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 130) + code + Base64DecryptUtils.decrypt(new byte[]{}, 250) + message);
                        } else {
                            EventUploader.this.insertPendingRows(batch);
                        }
                    } else {
                        EventUploader.this.insertPendingRows(batch);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 226) + e);
                    if (unsent != null) {
                        EventUploader.this.insertPendingRows(unsent);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Stores one row with channel and reportJson as bind arguments. Errors are logged and
     * swallowed, so callers cannot tell whether the row was stored.
     */
    public void insertEvent(String channel, String reportJson) {
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 234) + channel);
        // A missing table helper only logs, so events passed here before openDatabases are
        // dropped.
        if (eventDb == null) {
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 113));
            return;
        }
        try {
            eventDb.getWritableDatabase().execSQL(HexDecryptUtils.decrypt(new byte[]{}, 145), new String[]{channel, reportJson});
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 155), e.getMessage());
        }
    }

    /**
     * ids is put straight into the SQL text between a fixed prefix and suffix. The upload tasks
     * pass it as the separator-joined list of local ids read in that pass.
     */
    public void deleteEvent(String ids) {
        if (eventDb == null) {
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 59));
            return;
        }
        try {
            // The upload paths only call this after reading at least one row, so ids is not empty
            // there.
            eventDb.getWritableDatabase().execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 41) + ids + Base64DecryptUtils.decrypt(new byte[]{}, 204));
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 217) + ids + HexDecryptUtils.decrypt(new byte[]{}, 113));
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 184), e.getMessage());
        }
    }

    /**
     * Same contract as insertEvent, writing to the pending table; a failure is logged and not
     * reported to the caller.
     */
    public void insertPending(String channel, String reportJson) {
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 179) + channel);
        if (pendingDb == null) {
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 130));
            return;
        }
        try {
            pendingDb.getWritableDatabase().execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 114), new String[]{channel, reportJson});
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 123), e.getMessage());
        }
    }

    /**
     * Bulk delete for the pending table, built from the id list like deleteEvent.
     */
    public final void deletePending(String ids) {
        if (pendingDb == null) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 201));
            return;
        }
        try {
            pendingDb.getWritableDatabase().execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 17) + ids + Base64DecryptUtils.decrypt(new byte[]{}, 124));
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 149) + ids + HexDecryptUtils.decrypt(new byte[]{}, 213));
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 154), e.getMessage());
        }
    }

    /**
     * Same contract as insertEvent for the stat table. storeIfUserChanged and insertStatRows both
     * write through here.
     */
    public void insertStat(String channel, String statJson) {
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 135) + channel);
        if (statDb == null) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 180));
            return;
        }
        try {
            statDb.getWritableDatabase().execSQL(HexDecryptUtils.decrypt(new byte[]{}, 7), new String[]{channel, statJson});
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 173), e.getMessage());
        }
    }

    /**
     * Bulk delete for the stat table, built from the id list like deleteEvent.
     */
    public final void deleteStat(String ids) {
        if (statDb == null) {
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 255));
            return;
        }
        try {
            statDb.getWritableDatabase().execSQL(HexDecryptUtils.decrypt(new byte[]{}, 220) + ids + Base64DecryptUtils.decrypt(new byte[]{}, 56));
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 5) + ids + Base64DecryptUtils.decrypt(new byte[]{}, 21));
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 29), e.getMessage());
        }
    }

    /**
     * Returns the first column of the query's first row. Any failure, including a null eventDb
     * that throws NullPointerException, is caught and returned as -1, so -1 means the count is
     * unknown rather than zero.
     */
    public synchronized int countEvents() {
        Cursor c = null;
        int count;
        try {
            c = eventDb.getWritableDatabase().rawQuery(Base64DecryptUtils.decrypt(new byte[]{}, 222), null);
            c.moveToFirst();
            count = c.getInt(0);
        } catch (Throwable e) {
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 173) + e.getMessage());
            return -1;
        } finally {
            if (c != null) c.close();
        }
        return count;
    }

    ///// 业务方法：构造 JSON 与数据库交互 /////

    public final void insertPendingRows(JSONArray events) {
        // Writes each entry back as its own pending row under a fixed channel. Entries keep their
        // cleaned form, without the keys normalizeEvent removed.
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 135));
        try {
            // An entry that is not a JSON object throws and ends the loop; entries already written
            // stay, and the rest are lost. Errors inside insertPending are swallowed there and do
            // not stop the loop.
            for (int i = 0; i < events.length(); i++) {
                JSONObject entry = events.getJSONObject(i);
                insertPending(Base64DecryptUtils.decrypt(new byte[]{}, 24), entry.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 50) + e);
        }
    }

    /**
     * Used by the failure paths of the event upload and retryUpload. Each entry becomes a new
     * event row, so it gets a new local id.
     */
    public void insertEventRows(JSONArray events) {
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 115));
        try {
            for (int i = 0; i < events.length(); i++) {
                JSONObject entry = events.getJSONObject(i);
                insertEvent(HexDecryptUtils.decrypt(new byte[]{}, 192), entry.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 203) + e);
        }
    }

    /**
     * Writes each stat entry back under a fixed channel. The report-level fields that
     * fillStatFields copied out of the entries are not restored.
     */
    public final void insertStatRows(JSONArray stats) {
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 224));
        try {
            for (int i = 0; i < stats.length(); i++) {
                JSONObject entry = stats.getJSONObject(i);
                insertStat(HexDecryptUtils.decrypt(new byte[]{}, 176), entry.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 202) + e);
        }
    }

    /**
     * Returns a new object parsed from the stored payload. report is not read or changed here. If
     * parsing fails it returns null; if a later step throws, it returns the object as far as it
     * got.
     */
    public JSONObject normalizeEvent(JSONObject report, String eventPayload) {
        JSONObject event = null;
        try {
            event = new JSONObject(eventPayload);

            // optInt gives 0 when the flag is absent, so entries without it also go through the
            // time conversion.
            int firstFlag = event.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 145));
            if (firstFlag == 0) {
                long relTime = event.optLong(HexDecryptUtils.decrypt(new byte[]{}, 52));
                long nowSystem = SystemClock.elapsedRealtime();
                // A relative time is only converted when it is positive and earlier than the
                // current uptime. Values from before a reboot can exceed elapsedRealtime and are
                // left unchanged.
                if (relTime > 0 && relTime < nowSystem) {
                    // Converts the uptime reading to server wall-clock time by subtracting how
                    // long ago it was taken. For example, uptime 500000, stored 480000 and server
                    // time 1000000000 give 1000000000 - 20000 = 999980000.
                    long fixedStart = ServerTimeSync.getInstance().now().getTime() - (nowSystem - relTime);
                    event.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), fixedStart);
                }
            }

            // These keys are removed after the time step so they do not appear in the uploaded
            // entry.
            event.remove(HexDecryptUtils.decrypt(new byte[]{}, 157));
            event.remove(Base64DecryptUtils.decrypt(new byte[]{}, 230));
            event.remove(Base64DecryptUtils.decrypt(new byte[]{}, 187));
            event.remove(HexDecryptUtils.decrypt(new byte[]{}, 185));

            event.remove(Base64DecryptUtils.decrypt(new byte[]{}, 130));
            event.remove(Base64DecryptUtils.decrypt(new byte[]{}, 240));
            event.remove(HexDecryptUtils.decrypt(new byte[]{}, 84));
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 207) + e);
        }
        return event;
    }

    /**
     * Does the same uptime-to-server-time conversion as normalizeEvent, then moves five fields
     * from the stat entry onto the shared report. Parse failure returns null, as in
     * normalizeEvent.
     */
    public JSONObject fillStatFields(JSONObject report, String statPayload) {
        JSONObject stat = null;
        try {
            stat = new JSONObject(statPayload);

            int firstStartFlag = stat.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 215));
            if (firstStartFlag == 0) {
                long relStartTime = stat.optLong(HexDecryptUtils.decrypt(new byte[]{}, 188));
                long nowSystem = SystemClock.elapsedRealtime();
                // The same range check as normalizeEvent: only positive values below the current
                // uptime are converted.
                if (relStartTime > 0 && relStartTime < nowSystem) {
                    long fixedStart = ServerTimeSync.getInstance().now().getTime() - (nowSystem - relStartTime);
                    stat.put(HexDecryptUtils.decrypt(new byte[]{}, 59), fixedStart);
                }
            }

            stat.remove(Base64DecryptUtils.decrypt(new byte[]{}, 241));
            stat.remove(HexDecryptUtils.decrypt(new byte[]{}, 23));

            // optString gives an empty string for a missing field, so a row without one of these
            // fields sets that report field to empty text.
            report.put(HexDecryptUtils.decrypt(new byte[]{}, 211), stat.optString(HexDecryptUtils.decrypt(new byte[]{}, 81)));
            report.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), stat.optString(Base64DecryptUtils.decrypt(new byte[]{}, 14)));
            report.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), stat.optString(HexDecryptUtils.decrypt(new byte[]{}, 53)));
            report.put(HexDecryptUtils.decrypt(new byte[]{}, 184), stat.optString(HexDecryptUtils.decrypt(new byte[]{}, 199)));
            report.put(HexDecryptUtils.decrypt(new byte[]{}, 121), stat.optString(Base64DecryptUtils.decrypt(new byte[]{}, 232)));

            // Removal comes after the copy so the values reach the report before they leave the
            // entry.
            stat.remove(Base64DecryptUtils.decrypt(new byte[]{}, 124));
            stat.remove(HexDecryptUtils.decrypt(new byte[]{}, 195));
            stat.remove(HexDecryptUtils.decrypt(new byte[]{}, 112));
            stat.remove(Base64DecryptUtils.decrypt(new byte[]{}, 114));
            stat.remove(HexDecryptUtils.decrypt(new byte[]{}, 108));
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 54) + e);
        }
        return stat;
    }

    // Moves an event recorded under other device values into the stat table instead of sending it.
    public final boolean storeIfUserChanged(JSONObject report, String payload) {
        // A payload that is not JSON, or one without the channel field read by getString, throws,
        // is logged and returns false. The row then stays in the event batch.
        try {
            JSONObject json = new JSONObject(payload);

            String curTz = DeviceInfo.getInstance().timezone;
            String jsonTz = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 105));
            String curBC = DeviceInfo.getInstance().buildCode;
            String jsonBC = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 22));
            String statKey = json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 4));

            // The row is moved only when both stored values are non-empty and at least one differs
            // from DeviceInfo. For example, stored timezone A with current timezone B is moved; a
            // row with an empty stored timezone is never moved.
            if (!TextUtils.isEmpty(jsonTz) && !TextUtils.isEmpty(jsonBC)
                    && (!TextUtils.equals(curTz, jsonTz) || !TextUtils.equals(curBC, jsonBC))) {
                // The original payload text goes to the stat table unchanged, and the caller still
                // deletes the event row.
                insertStat(statKey, payload);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 208) + e);
        }
        return false;
    }

    /**
     * Runs only after a successful event upload. Device id, token and timezone are each stored
     * only when none is saved yet and the response has a non-empty value. The first value saved is
     * kept on later uploads.
     */
    public void saveDeviceInfo(JSONObject reportJson) {
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 230));

        String deviceIdKey = ReportKeys.KEY_REPORT_DEVICE_ID;
        // MmkvStore's "" default makes a never-saved key look the same as one saved as empty, so
        // both get filled.
        if (TextUtils.isEmpty(MmkvStore.getString(deviceIdKey, ""))) {
            String did = reportJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 176));
            if (!TextUtils.isEmpty(did)) {
                MmkvStore.putString(deviceIdKey, did);
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 92) + did);
            }
        }

        String tokenKey = ReportKeys.KEY_REPORT_TOKEN;
        if (TextUtils.isEmpty(MmkvStore.getString(tokenKey, ""))) {
            String tok = reportJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 215));
            if (!TextUtils.isEmpty(tok)) {
                MmkvStore.putString(tokenKey, tok);
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 188) + tok);
            }
        }

        String timezoneKey = ReportKeys.KEY_REPORT_TIMEZONE;
        if (TextUtils.isEmpty(MmkvStore.getString(timezoneKey, ""))) {
            String tz = reportJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 242));
            if (!TextUtils.isEmpty(tz)) {
                MmkvStore.putString(timezoneKey, tz);
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 189) + tz);
            }
        }

        // When ConfigStore is not enabled and the response carries both a token and a secret, an
        // int flag is stored first, then SdkManager is configured with the pair and mode 0, and
        // then a boolean flag is stored. If either value is missing, nothing is configured.
        if (!ConfigStore.getInstance().isEnabled()) {
            String token = reportJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 234));
            String secret = reportJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 164));
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)) {
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 139), 1);
                SdkManager.getSharedInstance().configure(token, secret, 0);
                MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 111), true);
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 90) + secret + HexDecryptUtils.decrypt(new byte[]{}, 12) + token);
            }
        }
    }

}
