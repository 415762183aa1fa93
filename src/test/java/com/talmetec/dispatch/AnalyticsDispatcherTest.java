/*
 * Sends events through the analytics service's trackEvent and the helper's JSON and label calls,
 * and checks that the shared event cache holds them in call order with their names and values. The
 * cache is a singleton, so setUp clears it and initialises the dispatcher with the application
 * before each test.
 */
package com.talmetec.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.cache.AnalyticsManager;
import app.analytics.bridge.AnalyticsServiceImpl;

import com.lanravo.AnalyticsHelper;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatcherTest {

    @Before
    public void setUp() {
        AnalyticsManager.getInstance().events.clear();
        AnalyticsDispatcher.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void reportedEventsReachTheCacheWithNameAndValues() {
        HashMap<String, String> values = new HashMap<>();
        values.put("level", "3");
        new AnalyticsServiceImpl().trackEvent(RuntimeEnvironment.getApplication(), "level_up", values);
        // The JSON object's fields become separate values, so item and price are read back as the
        // strings "sword" and "12".
        AnalyticsHelper.logEventJson("shop", "{\"item\":\"sword\",\"price\":\"12\"}");
        AnalyticsHelper.logEventLabel("menu", "settings");
        // An empty label still produces an event, but with an empty value map, as the fourth entry
        // shows.
        AnalyticsHelper.logEventLabel("menu", "");

        AnalyticsManager.CachedEvent first = AnalyticsManager.getInstance().events.get(0);
        assertEquals("level_up", first.name);
        assertEquals("3", first.values.get("level"));
        AnalyticsManager.CachedEvent second = AnalyticsManager.getInstance().events.get(1);
        assertEquals("shop", second.name);
        assertEquals("sword", second.values.get("item"));
        assertEquals("12", second.values.get("price"));
        assertEquals("settings", AnalyticsManager.getInstance().events.get(2).values.get("menu"));
        assertTrue(AnalyticsManager.getInstance().events.get(3).values.isEmpty());
        // A count of exactly four shows that no call was dropped or duplicated.
        assertEquals(4, AnalyticsManager.getInstance().events.size());
    }
}
