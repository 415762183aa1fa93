/*
 * Drives WebViewActivity the way the game opens it: the game's activity goes through
 * RewardListener's openUrl, and the intent that starts is used to build the activity under test.
 * The tests cover the loaded URL and the JS bridge's reward result, the download confirm dialog
 * handing its link to DownloadManager2, a confirm dismissed with back not blocking the next one,
 * and a failed sub-resource leaving the error layout hidden.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import app.cdkey.dialog.RewardListener;
import app.download.DownloadManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * ShadowWebView only records the URL it is asked to load, so no server has to listen at this
     * address.
     */
    private static final String PAGE = "http://127.0.0.1:8080/page.html";

    // The page as the game's facade opens it from the game's activity.
    private static WebViewActivity open(String url) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // initContext is called first so openUrl starts the page from the game activity, whose
        // shadow then holds the started intent.
        RewardListener.getInstance().initContext(game);
        RewardListener.getInstance().openUrl(url);
        // Building from that intent hands the activity the URL exactly as the game passed it.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void loadsTheUrlAndAnswersTheGameThroughTheJsBridge() {
        WebViewActivity activity = open(PAGE);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());

        // the page's script calls the bridge (added to the WebView under a hidden name)
        activity.new JsBridge().giveReward("gold");
        // giveReward leaves result code 2 on the activity, which the game's side reads back.
        assertEquals(2, shadowOf(activity).getResultCode());
    }

    @Test
    public void aConfirmedDownloadLinkGoesToDownloadManager2() {
        WebViewActivity activity = open(PAGE);
        String apk = "http://127.0.0.1:8080/game.apk";
        // The arguments are the URL, user agent, content disposition, MIME type and a content
        // length of 10.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/octet-stream", 10);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        try {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the work the positive button posts to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (StringIndexOutOfBoundsException stopped) {
            // DownloadManager2 then cuts the file name after a hidden separator (README: where hidden strings stop the code)
        }
        // A flag keyed by the URL shows the manager took the download, even though the call
        // stopped with the exception caught above.
        assertTrue(DownloadManager2.getInstance(activity).showNotificationFlags.containsKey(apk));
    }

    @Test
    public void aDownloadConfirmLeftWithTheBackKeyAsksAgainForTheNextDownload() {
        WebViewActivity activity = open(PAGE);
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8080/a.apk", "", "", "application/octet-stream", 10);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.onBackPressed();
        // Idling lets the dismissal complete before the dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());

        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8080/b.apk", "", "", "application/octet-stream", 10);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A different, showing dialog shows that the next download builds a new confirm and does
        // not reuse the dismissed one.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    @Test
    public void aFailedImageOnTheLoadedPageShowsNoErrorPage() {
        WebViewActivity activity = open(PAGE);
        ShadowWebView web = shadowOf(activity.webView);
        // Finishing the page first makes the error arrive after the main page has loaded, so the
        // failure is for a sub-resource of a loaded page.
        web.getWebViewClient().onPageFinished(activity.webView, PAGE);
        // what the WebView hands over when one image of the page fails
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:8080/logo.png"); }
            // Returning false here marks the request as a sub-resource and not the page itself.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        web.getWebViewClient().onReceivedError(activity.webView, image, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // A hidden error layout and an unchanged last URL show that neither an error page nor a
        // reload followed.
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(PAGE, web.getLastLoadedUrl());
    }
}
