/*
 * Drives the AnalyticsHelper facade and the Reyun attribution callback, then reads what the Umeng
 * and Reyun classes recorded in their static lists. setUp initializes the dispatcher with the
 * application and empties those lists, so each test sees only its own calls.
 */
package app.analytics.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.cache.AnalyticsManager;
import analytics.cache.ReportCache;

import com.lanravo.AnalyticsHelper;
import com.reyun.tracking.sdk.Tracking;
import com.talmetec.dispatch.AnalyticsDispatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackersTest {

    @Before
    public void setUp() {
        AnalyticsDispatcher.getInstance().init(RuntimeEnvironment.getApplication());
        MobclickAgent.events.clear();
        UMGameAgent.records.clear();
        Tracking.events.clear();
    }

    @Test
    public void facadeEventsAndPaymentsReachUmengAndReyun() {
        // The JSON string is parsed into the key-value map that each Umeng event carries, so
        // "item" reads back as "sword".
        AnalyticsHelper.logEventJson("shop", "{\"item\":\"sword\"}");

        // both Umeng trackers send the event with its values, Reyun gets its name
        assertEquals(2, MobclickAgent.events.size());
        for (MobclickAgent.Event event : MobclickAgent.events) {
            assertEquals("shop", event.id);
            assertEquals("sword", event.values.get("item"));
        }
        assertEquals(1, Tracking.events.size());
        assertEquals("shop", Tracking.events.get(0).name);
        assertTrue(Tracking.started);

        // the full tracker maps the game's pay types into Umeng's range, the event reporter passes them on
        AnalyticsHelper.recordPay(6, 60, 3);
        AnalyticsHelper.recordPay(6, 60, 120);
        AnalyticsHelper.recordPay(6, 60, 200);
        assertTrue(UMGameAgent.records.contains("pay 6.0 60.0 23"));
        assertTrue(UMGameAgent.records.contains("pay 6.0 60.0 70"));
        assertTrue(UMGameAgent.records.contains("pay 6.0 60.0 1"));
        assertTrue(UMGameAgent.records.contains("pay 6.0 60.0 200"));
    }

    @Test
    public void noAttributionFromReyunGoesWithEachReport() {
        // the attribution query answers nothing: the result "not attributed" (1) joins the report values
        Tracking.attributionListener.onComplete(-1, "");
        ReportCache.getInstance().sendReport(0);
        AnalyticsManager manager = AnalyticsManager.getInstance();
        // The newest cached event is the report that was just sent.
        assertEquals("1", manager.events.get(manager.events.size() - 1).values.get("attribution_type"));
    }
}
