/*
 * Checks that an event reported through ReportHelper reaches the analytics cache with its
 * attributes, once the dispatcher is initialised and a tag provider is set.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import analytics.cache.AnalyticsManager;
import app.analytics.bridge.AnalyticsServiceImpl;
import app.dispatch.registry.ServiceRegistry;

import com.talmetec.dispatch.AnalyticsDispatcher;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    @Test
    public void reportedEventReachesTheTagProvider() {
        // Emptying the cache first puts the reported event at index 0.
        AnalyticsManager.getInstance().events.clear();
        AnalyticsDispatcher.getInstance().init(RuntimeEnvironment.getApplication());
        // The registry's static provider is the one the report goes through.
        ServiceRegistry.tagProvider = new AnalyticsServiceImpl();
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("pos", "1");

        ReportHelper.reportEvent(RuntimeEnvironment.getApplication(), "ad_show", attrs);

        AnalyticsManager.CachedEvent event = AnalyticsManager.getInstance().events.get(0);
        assertEquals("1", event.values.get("pos"));
    }
}
