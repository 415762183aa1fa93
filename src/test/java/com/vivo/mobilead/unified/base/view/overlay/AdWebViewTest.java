/*
 * Checks that loadAd installs an AdWebViewClient and that a load error it receives is logged under
 * the ReportUtil tag with the ad id, the position id and a trailing 1.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadErrorsOfTheAdPageAreReported() throws Exception {
        AdWebView view = new AdWebView(context);
        view.loadAd(new AdModel(new JSONObject("{\"adId\":\"a3\"}")), "pos9");
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client instanceof AdWebViewClient);
        // Calls the four-argument onReceivedError directly with an error code, a description and
        // the failing URL.
        client.onReceivedError(view, -2, "offline", "https://ad.example/page");
        // Only the first log entry under the tag is compared, so any earlier ReportUtil line
        // written in this test would break the match.
        assertEquals("webError a3 pos9 1", ShadowLog.getLogsForTag("ReportUtil").get(0).msg);
    }
}
