/*
 * Collects small, independent checks of union SDK parts. These are host-suffix matching in
 * UrlWhitelist, link and error handling in WebPage's client, package filtering and reference
 * lookup in ParamsCache, activity state reports, default result codes, re-reading the channel
 * comment of the app archive, opening a web URL, config verification, and closing progress
 * dialogs. Each test builds the activities and inputs it needs.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.callback.ResultLogCallback;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.sdkplugin.params.ParamsCache;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.config3.VivoAccountManager;
import com.vivo.unionsdk.cookie.WebPage;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.manifest.ConfigVerifyTask;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.u.UrlWhitelist;
import com.vivo.unionsdk.ui.SdkHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnionLeavesTest {

    @Test
    public void urlWhitelistAcceptsOnlyListedHostSuffixes() throws Exception {
        ArrayList<String> hosts = new ArrayList<>(Arrays.asList("example.com"));
        // A subdomain of a listed host is accepted.
        assertTrue(UrlWhitelist.isHostWhitelisted("https://pay.example.com/order?id=1", hosts));
        // The same name under a different top-level domain is refused.
        assertFalse(UrlWhitelist.isHostWhitelisted("https://example.org/order", hosts));
        // The listed name appears only in the query string, and the actual host is not listed, so
        // the URL is refused; matching must use the host alone.
        assertFalse(UrlWhitelist.isHostWhitelisted("https://evil.com/?h=example.com", hosts));
    }

    @Test
    public void webPageKeepsAnUntrustedLinkOutOfItsBridgedView() {
        // The activity is only created, not resumed, and the page gets an empty parameter map.
        WebPage page = new WebPage(Robolectric.buildActivity(Activity.class).create().get(), new HashMap<>());
        page.onCreate();
        WebView view = page.getWebView();
        // Returning true from shouldOverrideUrlLoading means the client handled the link and the
        // WebView does not load it.
        assertTrue("the page handles the link itself: the view loads nothing",
                shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8/"));
    }

    @Test
    public void webPageKeepsItsPageWhenOnlyASubresourceFails() {
        WebPage page = new WebPage(Robolectric.buildActivity(Activity.class).create().get(), new HashMap<>());
        page.onCreate();
        WebView view = page.getWebView();
        // A dynamic proxy answers false to every call, so isForMainFrame reports a subresource
        // request.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // The error argument is null, so the client must cope without error details.
        shadowOf(view).getWebViewClient().onReceivedError(view, image, null);
        // A failed subresource must leave the error view hidden.
        assertEquals(View.GONE, page.getErrorView().getVisibility());
    }

    @Test
    public void paramsCacheKeepsOnlyTheOwnPackageAndResolvesReferences() {
        Application app = RuntimeEnvironment.getApplication();
        ParamsCache cache = ParamsCache.getInstance();
        cache.init(app);
        AdReportParams main = new AdReportParams();
        main.setSourceId("s1");
        main.setClickUrl("user@mail");
        main.setPackageName("com.game");
        cache.register(app.getPackageName(), main, null);
        AdReportParams other = new AdReportParams();
        other.setSourceId("s9");
        // Registered under a package other than the app's own.
        cache.register("com.other", other, null);

        assertEquals("s1", cache.findByPackage(app.getPackageName()).getSourceId());
        assertNull(cache.findByPackage("com.other"));
        // The other package's entry is gone both by package and by its source id.
        assertNull(cache.getParamsByKey("s9"));
        AdReportParams ref = new AdReportParams();
        ref.setRefKey("s1");
        ref.setClickUrl("own");
        // With refKey s1, the resolved click URL comes from the registered s1 entry, not from its
        // own value own.
        assertEquals("user@mail", ref.getResolvedClickUrl());
        // The package name is resolved through the same reference.
        assertEquals("com.game", ref.getResolvedPackageName());
    }

    @Test
    public void lifecycleTrackerReportsTheGameActivityStates() {
        ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
        manager.initialize(RuntimeEnvironment.getApplication(), new SparseArray<>());
        // The state is set before the listener is added; clear then drops anything recorded while
        // adding.
        manager.setState(2);
        final List<Integer> states = new ArrayList<>();
        manager.addListener(states::add);
        states.clear();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // setup runs the activity through resume, after which the manager must report it as the
        // top activity.
        assertEquals(controller.get(), manager.getTopActivity());
        controller.pause().stop().destroy();

        // Setup followed by pause, stop and destroy must produce exactly these five states in this
        // order.
        assertEquals(Arrays.asList(3, 4, 5, 7, 6), states);
    }

    @Test
    public void resultCallbackHandsTheGameTheDefaultCodeWhenNotHandled() {
        final List<Integer> codes = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // The cast picks the ResultListener interface for the method reference codes::add.
        UnionSdkManager.getInstance().sendCommand(new CancelVibrateCommand(), (ResultListener) codes::add, app.getPackageName());
        new ResultLogCallback().doExec(app, false);
        // With false passed to doExec, the listener must receive 103 exactly once.
        assertEquals(Arrays.asList(103), codes);
    }

    private static void writeApk(File apk, String comment) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
            // A null comment writes no archive comment.
            zip.setComment(comment);
        }
    }

    @Test
    public void channelInfoIsFetchedAgainAfterAnEmptyRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "channel.apk");
        writeApk(apk, null);
        // The app's archive path now points at the written file.
        app.getApplicationInfo().sourceDir = apk.getPath();
        ChannelInfoManager manager = ChannelInfoManager.getInstance();
        manager.init(app);
        // Gives the read that init starts on a worker time to finish before the explicit fetch.
        Thread.sleep(500); // the read that init starts on a worker
        manager.fetchChannelInfo();
        // With no comment, the channel info is the empty string.
        assertEquals("", manager.getChannelInfo());

        writeApk(apk, "ch7");
        manager.fetchChannelInfo();
        // After the comment is rewritten, fetching again must return ch7, so an empty read is not
        // kept.
        assertEquals("ch7", manager.getChannelInfo());
    }

    @Test
    public void webUrlOpensOverTheCurrentActivityWhenNoneIsGiven() {
        VivoAccountManager manager = new VivoAccountManager();
        manager.init(RuntimeEnvironment.getApplication(), new VivoConfigInfo());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity argument is null, so the page must open over the activity built just above,
        // whose started intent is read next.
        manager.openWebUrl(null, "http://127.0.0.1:8/", 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent targets SdkHostActivity.
        assertEquals(SdkHostActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void configCheckFailsWhenItsExpectedConfigIsMissing() {
        ConfigVerifyTask task = new ConfigVerifyTask(RuntimeEnvironment.getApplication());
        // In the bare test application doTask must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, task::doTask);
    }

    @Test
    public void progressDialogOfEachRequestWhileDisconnectedCloses() {
        UnionSdkManager manager = UnionSdkManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "appid", false, new VivoConfigInfo());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.jumpToAccountCenter(activity);
        // Two requests are made, and each may show its own progress dialog.
        manager.jumpToAccountCenter(activity);
        // Four seconds of looper time are allowed for the dialogs to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // At least one dialog must have been shown, or the loop below would pass trivially.
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog shown must be closed.
            assertFalse(dialog.isShowing());
        }
    }
}
