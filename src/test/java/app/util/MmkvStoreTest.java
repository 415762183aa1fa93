/*
 * Checks that initialising an emptied store records a first-launch time and starts the session at
 * that moment.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {

    @Test
    public void initRecordsTheFirstLaunchOnAnEmptyStore() {
        Context context = RuntimeEnvironment.getApplication();
        // the Application's start has initialised the store already: begin from an empty one
        MmkvStore.clear();
        MmkvStore.init(context);
        long firstLaunch = SdkConfig.sharedInstance().firstLaunchTime;
        assertTrue(firstLaunch > 0);
        // Exact equality shows that on an empty store both fields take the same timestamp.
        assertEquals(firstLaunch, SdkConfig.sharedInstance().sessionStart);
    }
}
