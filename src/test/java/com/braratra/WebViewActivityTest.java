package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.download.DownloadManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "http://127.0.0.1:8080/page.html";

    // The extras are read under hidden keys, which are "" with the decrypt stand-in.
    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("", url);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void loadsTheUrlAndAnswersTheGameThroughTheJsBridge() throws Exception {
        WebViewActivity activity = open(PAGE);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());

        Object bridge = web.getJavascriptInterface("");
        bridge.getClass().getMethod("giveReward", String.class).invoke(bridge, "gold");
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("gold", shadowOf(activity).getResultIntent().getStringExtra(""));
    }

    @Test
    public void aConfirmedDownloadLinkGoesToDownloadManager2() {
        WebViewActivity activity = open(PAGE);
        String apk = "http://127.0.0.1:8080/game.apk";
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/octet-stream", 10);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        try {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (StringIndexOutOfBoundsException stopped) {
            // DownloadManager2 then cuts the file name after a hidden separator (README: where hidden strings stop the code)
        }
        assertTrue(DownloadManager2.getInstance(activity).showNotificationFlags.containsKey(apk));
    }
}
