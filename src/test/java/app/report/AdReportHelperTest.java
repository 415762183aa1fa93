/*
 * Checks that reportSdkStatus writes its status values into AnalyticsManager's cache. The write
 * does not finish within the call, so the test polls for the expected value.
 */
package app.report;

import static org.junit.Assert.assertTrue;

import analytics.cache.AnalyticsManager;

import com.ads.adapter.AdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdReportHelperTest {

    private static boolean cached(String value) {
        // Iterates while holding the manager's monitor, since the report is written from another
        // thread.
        synchronized (AnalyticsManager.getInstance()) {
            for (AnalyticsManager.CachedEvent event : AnalyticsManager.getInstance().events) {
                if (event.values.containsValue(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void sdkStatusReachesTheAnalyticsCache() throws Exception {
        // The value 7 set here is what the poll below looks for in the cached values.
        AdAdapter.x6_rate = 7;

        AdReportHelper.reportSdkStatus(true, false);

        // Polls up to 100 times at 20 ms each, about two seconds, before the final check.
        for (int i = 0; i < 100 && !cached("7"); i++) {
            Thread.sleep(20);
        }
        assertTrue(cached("7"));
    }
}
