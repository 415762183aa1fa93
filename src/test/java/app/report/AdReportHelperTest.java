package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.cache.AnalyticsManager;

import com.ads.adapter.AdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdReportHelperTest {

    @Test
    public void sdkStatusReachesTheAnalyticsCache() throws Exception {
        AnalyticsManager.getInstance().events.clear();
        AdAdapter.x6_rate = 7;

        AdReportHelper.reportSdkStatus(true, false);

        for (int i = 0; i < 100 && AnalyticsManager.getInstance().events.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, AnalyticsManager.getInstance().events.size());
        assertTrue(AnalyticsManager.getInstance().events.get(0).values.containsValue("7"));
    }
}
