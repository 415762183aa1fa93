/*
 * Checks that clicking an ad for an app that is not installed returns 1 and queues exactly one
 * request with the system DownloadManager.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {

    @Test
    public void aClickOnAnAppThatIsNotInstalledDownloadsItOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The download URL points at port 1 on loopback, so no real transfer can happen; the
        // request only has to be enqueued.
        AdModel ad = new AdModel(new JSONObject("{\"adStyle\":2,\"detail\":{\"appName\":\"Game\","
                + "\"packageName\":\"com.example.game\",\"downloadUrl\":\"http://127.0.0.1:1/game.apk\"}}"));
        assertEquals(1, AdClickHandler.handleClick(context, ad, new AdItem()));
        // Robolectric's shadow DownloadManager counts enqueued requests, and a second enqueue
        // would make the count 2.
        assertEquals(1, shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
