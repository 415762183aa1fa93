/*
 * Initializes the SDK and builds an AdModel whose detail sets its download URL to an APK on an
 * AdServer. It then checks that a status change on an idle DownloadTask makes a GET for that APK
 * reach the server.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdSdkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void clickOnAnIdleAppAdStartsItsDownload() throws Exception {
        AdServer server = new AdServer();
        try {
            AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "app1");
            String apkUrl = server.url() + "/material/game.apk";
            AdModel ad = new AdModel(new JSONObject().put("adId", "a1")
                    .put("detail", new JSONObject().put("packageName", "com.example.game").put("downloadUrl", apkUrl)));
            DownloadTask task = new DownloadTask(ad);
            assertTrue(task.isIdle());

            task.handleStatusChange(1, 1);
            // The test polls the server's received list every 10 ms, up to 500 times (about 5
            // seconds), and only then checks for the request line.
            for (int i = 0; i < 500 && server.received.isEmpty(); i++) {
                Thread.sleep(10);
            }
            assertTrue(server.received.contains("GET /material/game.apk "));
        } finally {
            server.stop();
        }
    }
}
