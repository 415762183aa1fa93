/*
 * Keeps the app's own analytics events in an in-memory list and passes each one on to
 * EventUploader. The first getInstance call opens the uploader's databases with the context from
 * SdkManager, so SdkManager must already hold a context. Both event methods are synchronized and
 * add to events first, in arrival order. saveEvent then writes the event as JSON into the upload
 * table and starts an async upload, while trackEvent hands a copy to enqueueReport.
 */
package analytics.cache;

import app.data.storage.database.schema.EventUploader;
import app.lifecycle.bootstrap.SdkManager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 自有统计事件缓存：保存事件名与参数，等待上报
 */
public class AnalyticsManager {
    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AnalyticsManager instance;

    public Context context;
    // 待上报事件，按到达顺序
    public final List<CachedEvent> events = new ArrayList<>();

    private AnalyticsManager() {
        context = SdkManager.getSharedInstance().getContext();
        EventUploader.getInstance().openDatabases(context);
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    public synchronized void saveEvent(String eventName, HashMap<String, String> values) {
        // The values are copied into a new map, so later changes by the caller do not reach the
        // cached event.
        events.add(new CachedEvent(eventName, new HashMap<String, Object>(values)));
        // 存入上报表，再批量上报
        EventUploader.getInstance().insertEvent(eventName, new JSONObject(values).toString());
        // The upload starts after the insert, so the new event is already in the table when it
        // runs.
        EventUploader.getInstance().uploadEventsAsync();
    }

    public synchronized void trackEvent(String eventName, HashMap<String, Object> values) {
        // The cache and enqueueReport each get their own copy, so the two never share one map.
        events.add(new CachedEvent(eventName, new HashMap<>(values)));
        // 即时上报，失败时存入上报表
        EventUploader.getInstance().enqueueReport(eventName, new HashMap<>(values));
    }

    // 充值：金额（元）、商品、数量、价格（分）、支付方式
    public synchronized void pay(float money, String item, int number, int price, int payType) {
        // A payment is sent only through trackEvent, under the name pay, with these five keys.
        HashMap<String, Object> values = new HashMap<>();
        values.put("money", money);
        values.put("item", item);
        values.put("number", number);
        values.put("price", price);
        values.put("payType", payType);
        trackEvent("pay", values);
    }

    public static class CachedEvent {
        public final String name;
        public final HashMap<String, Object> values;
        /**
         * Epoch milliseconds, taken when the CachedEvent is built, which is when the event was
         * added.
         */
        public final long time = System.currentTimeMillis();

        public CachedEvent(String name, HashMap<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
