/*
 * Initializes the SDK and checks that AppContextHolder now holds the application and the app id.
 * It then loads ads for "pos1" with no server to answer. The Future must yield null within 20
 * seconds, and the callback must receive failure code 40216. The database must also hold no ads.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.db.DbManager;
import com.vivo.mobilead.net.AdListCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {

    @Test
    public void adLoadThatReachesNoServerFailsAndRecordsNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init(app, "app1");
        assertSame(app, AppContextHolder.getInstance().getContext());
        assertEquals("app1", AppContextHolder.getInstance().getAppId());

        final AtomicInteger failure = new AtomicInteger();
        List<AdModel> ads = AdSdkManager.getInstance().loadAds("pos1", 4, 2, new AdListCallback() {
            @Override
            public void onSuccess(List<AdModel> adModels) {
                // A success stores -1, which can never match the expected failure code, so an
                // unexpected success fails the test.
                failure.set(-1);
            }

            @Override
            public void onFailure(int code, String msg) {
                failure.set(code);
            }
        }).get(20, TimeUnit.SECONDS);
        // get waits for up to 20 seconds, and a slower load throws TimeoutException and fails the
        // test.
        assertNull(ads);
        assertEquals(40216, failure.get());
        assertTrue(DbManager.getInstance().queryAll().isEmpty());
    }
}
