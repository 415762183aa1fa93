/*
 * Exercises a WebView subclass that loads ad pages. One test checks that the URL loaded is the
 * model's h5Url and that the installed WebViewClient's page-finished signal reaches the
 * WebCallback. The other checks the download state the view records after a touch followed by a
 * bridge download call for a package that is not installed.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;

import com.vivo.ad.model.AdModel;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdWebView2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsTheAdsH5PageAndTellsTheCallbackWhenItIsLoaded() throws Exception {
        // Holder array so the anonymous callback can store the URL it is given.
        final String[] loaded = new String[1];
        AdWebView2 view = new AdWebView2(context);
        view.setWebCallback(new WebCallback() {
            @Override
            public void onPageLoaded(String url) {
                loaded[0] = url;
            }
        });
        // The asserted URL is taken directly from the h5Url field of the model passed here.
        view.loadAd(new AdModel(new JSONObject("{\"adId\":\"a4\",\"h5Url\":\"https://ad.example/h5\"}")), "pos1", null, 1, 1);
        assertEquals("https://ad.example/h5", shadowOf(view).getLastLoadedUrl());

        // Robolectric renders no pages, so the client's onPageFinished is invoked by hand; the
        // view must forward it to the callback.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://ad.example/h5");
        assertEquals("https://ad.example/h5", loaded[0]);
    }

    @Test
    public void downloadClickOnTheSmartPageKeepsTheStateOfTheAppsClick() throws Exception {
        AdWebView2 view = new AdWebView2(context);
        view.loadAd(new AdModel(new JSONObject("{\"adId\":\"a5\",\"packageInfo\":{\"packageName\":\"com.example.absent\"}}")),
                "pos1", null, 1, 1);
        // An ACTION_UP touch is delivered first, so the download call below follows a touch on the
        // view.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // JsBridge is a non-static inner class, hence the view.new syntax that binds it to this
        // AdWebView2.
        view.new JsBridge(view, 1).streamDownloadApp();

        // The field is private and read by reflection, so renaming it breaks this test at runtime,
        // not at compile time.
        Field state = AdWebView2.class.getDeclaredField("downloadState");
        state.setAccessible(true);
        // After the touch and the download call for the absent package, the state must be 2.
        assertEquals(2, state.getInt(view));
    }
}
