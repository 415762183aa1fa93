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
    public void initKeepsFirstLaunchTimeAcrossLaunches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the Application's start has initialised the store already: begin from an empty one
        MmkvStore.clear();
        MmkvStore.init(context);
        long firstLaunch = SdkConfig.sharedInstance().firstLaunchTime;
        assertTrue(firstLaunch > 0);

        Thread.sleep(5);
        SdkConfig nextLaunch = new SdkConfig();
        nextLaunch.init();
        assertEquals(firstLaunch, nextLaunch.firstLaunchTime);
        assertTrue(nextLaunch.sessionStart > firstLaunch);
    }
}
