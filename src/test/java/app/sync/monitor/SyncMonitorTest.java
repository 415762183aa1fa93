/*
 * Checks that a lookup returning null from SyncMonitor raises each of two static miss counters by
 * exactly one.
 */
package app.sync.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncMonitorTest {

    @Test
    public void aMissedLookupIsCountedForTheProviderAndTheCaller() {
        SyncMonitor monitor = SyncMonitor.getInstance(RuntimeEnvironment.getApplication());
        // The counters are static and may carry counts from earlier tests, so the checks compare
        // the change, not absolute values.
        int providerMisses = SyncMonitor.getType8NullCount();
        int callerMisses = SyncMonitor.getType0NullCount();

        // no device-id provider answers here: the worker thread's query gives nothing
        assertNull(monitor.fetchValue0());

        assertEquals(providerMisses + 1, SyncMonitor.getType8NullCount());
        assertEquals(callerMisses + 1, SyncMonitor.getType0NullCount());
    }
}
