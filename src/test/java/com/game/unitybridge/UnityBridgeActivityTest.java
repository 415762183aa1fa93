/*
 * Drives UnityBridgeActivity through its public methods as the game would, against a local
 * GameServer, and reads the answers from UnityPlayer.messages, where each entry is a String array
 * whose third element is the text. Each test starts the server on a free port, points
 * GameServerClient at it through a system property, clears the recorded messages and builds the
 * activity. Teardown runs the activity down and then stops the server. Answers are awaited by
 * count, so every test depends on how many messages a call produces.
 */
package com.game.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.braratra.WebViewActivity;
import com.pelvotor.GameSdkBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.core.base.AdController;
import ad.core.base.AdParam;
import analytics.cache.AnalyticsManager;
import app.net.client.GameServerClient;
import app.core.registry.InstanceRegistry;
import app.lifecycle.bootstrap.SdkManager;
import app.ui.dialog.ChannelConfig;
import app.ui.dialog.PayManager;
import app.ui.dialog.PaymentManager;
import host.GameLibrary;
import host.GameServer;

/** The game screen driven the way the game drives it: its public methods, answers as UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeActivityTest {
    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity game;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // the device's log level for the app's hidden (empty) tag, as README's start command sets it
        ShadowLog.setLoggable("", Log.ASSERT);
        // Port 0 lets the system choose a free port; address() passes that choice on through the
        // property set next.
        server = GameServer.start(0);
        System.setProperty(GameServerClient.SERVER_PROPERTY, server.address());
        // The message list is static and would otherwise carry over messages from earlier tests,
        // so counts start at zero here.
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is paused, stopped and destroyed before the server goes down.
        controller.pause().stop().destroy();
        server.stop();
    }

    // The texts of the UnitySendMessage calls, once `count` have come (answers of the server come back on
    // a background thread, then on the main looper).
    private List<String> messages(int count) throws InterruptedException {
        // Polls for up to 5 s and idles the main looper every 20 ms so that answers posted from
        // the background thread are delivered; the loop ends as soon as count messages are there.
        for (long end = System.currentTimeMillis() + 5000; UnityPlayer.messages.size() < count && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> texts = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            texts.add(message[2]);
        }
        // Exact equality makes an extra message fail the test too, not just a missing one.
        assertEquals(count, texts.size());
        return texts;
    }

    @Test
    public void walletOnTheGameServerIsDrawnDownOnlyToABoundAccount() throws Exception {
        // Trace: awarding 500 gives one answer; a withdrawal before binding answers with "2no
        // account bound"; binding and a second withdrawal answer once each, 4 in all, and the
        // server's coins go from 500 to 400; withdrawing 1000 from 400 answers with "1not enough
        // coins" and leaves 400.
        game.netCashAwardCoins(500);
        messages(1);
        game.netCashWithdraw(100, 0.01f);
        assertTrue(messages(2).get(1).startsWith("2no account bound"));
        game.netCashBindAL("account-1");
        game.netCashWithdraw(100, 0.01f);
        messages(4);
        assertEquals(400, server.coins);
        game.netCashWithdraw(1000, 0.1f);
        assertTrue(messages(5).get(4).startsWith("1not enough coins"));
        assertEquals(400, server.coins);
    }

    @Test
    public void aRedeemCodeIsTakenOnceAndAnUnreachableServerAnswersMinusOne() throws Exception {
        game.useCDKey("GIFT-1");
        messages(1);
        game.useCDKey("GIFT-1");
        List<String> texts = messages(2);
        // The first use answers 0 followed by the action name and the code; the second answers 2,
        // the reason and the code.
        assertEquals("0useCDKeyGIFT-1", texts.get(0));
        assertEquals("2code already usedGIFT-1", texts.get(1));
        server.stop();
        game.netCashGetCoins();
        // With the server stopped, the coins call still answers, and its text starts with -1.
        assertTrue(messages(3).get(2).startsWith("-1"));
    }

    @Test
    public void wordsStayFilteredWhenTheListCannotBeFetched() throws Exception {
        server.words.add("bad");
        game.wordFilterUpdate();
        // Exactly one message after both calls shows the update sends nothing of its own, so the
        // coins answer is what the test waits on.
        game.netCashGetCoins();
        messages(1);
        assertEquals("a *** word", game.wordFilter("a bad word"));
        server.stop();
        game.wordFilterUpdate();
        game.netCashGetCoins();
        messages(2);
        // After the server stops, the update cannot fetch the list, and the word fetched earlier
        // is still masked.
        assertEquals("a *** word", game.wordFilter("a bad word"));
    }

    @Test
    public void adClickReachesTheGameAsItsSlotName() throws Exception {
        AdParam ad = new AdParam();
        // The slot name comes from the name field of the parsed string, and the click sends it to
        // the game as the text.
        ad.parse("id=7&name=banner_main");
        AdController.sharedInstance().onAdClicked(ad);
        assertEquals("banner_main", messages(1).get(0));
        assertFalse(game.isAdTypeExist("no_such_source"));
    }

    @Test
    public void orderFromTheGameReachesPayAndItsNativeLibrary() {
        GameLibrary.load();
        // a fresh pay, started with the game screen as the start path starts it (SdkManager)
        InstanceRegistry.InstanceMap.instances.remove(PaymentManager.class);
        InstanceRegistry.InstanceMap.instances.remove(PayManager.class);
        SdkManager.getSharedInstance().activityOnCreate(game);
        GameSdkBridge.registerPayCallbacks();
        final List<ChannelConfig> results = new ArrayList<>();
        GameSdkBridge.addPayListener(new PaymentManager.PayEventListener() {
            public void onOrderResult(ChannelConfig order) {
                results.add(order);
            }

            public void onChannelReady(com.pay.base.BasePayAgent channel) {
            }
        });
        game.orderPay("gems_60", 900, 600, "extra");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last result is checked, and its params carry the order id the game passed.
        assertEquals("gems_60", results.get(results.size() - 1).getParams().get("orderId"));
    }

    @Test
    public void certificationGoesToTheServerAndIdCardsAreChecked() throws Exception {
        game.certification("Zhang", "11010519491231002X");
        // The name appears in the message as a JSON field whose quotes are backslash-escaped.
        assertTrue(messages(1).get(0).contains("\"name\\\":\\\"Zhang\\\""));
        assertEquals(1, game.authState());
        // The number is accepted, one that differs only in its last character is rejected, and a
        // ten-character one is rejected.
        assertTrue(game.identityCardVerification("11010519491231002X"));
        assertFalse(game.identityCardVerification("110105194912310021"));
        assertFalse(game.identityCardVerification("1101051949"));
    }

    @Test
    public void accountLevelAndPayAnswersFollowWhatIsThere() throws Exception {
        game.getAccountInfo();
        // getAccountInfo produces two answers, and the first is "1".
        assertEquals("1", messages(2).get(0));
        final boolean[] certified = {false};
        // Replacing the certification action with a flag setter lets the test see that openAuth
        // runs it; the action is cleared again afterwards.
        PaymentManager.getInstance4().certificationAction = () -> certified[0] = true;
        game.openAuth();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(certified[0]);
        PaymentManager.getInstance4().certificationAction = null;
        // With PayManager removed from the registry, the pay-fail dialog and the readiness check
        // run without one, and the pay is reported as not ready.
        InstanceRegistry.InstanceMap.instances.remove(PayManager.class);
        game.showPayFailDialog();
        assertFalse(game.isPayReady());
        int payType = game.getDefaultPayType();
        game.setPayWxFirst();
        shadowOf(Looper.getMainLooper()).idle();
        // The default pay type reads the same before and after setPayWxFirst.
        assertEquals(payType, game.getDefaultPayType());
    }

    @Test
    public void loginWithoutAnAgentStillAnswersTheGame() throws Exception {
        game.login(1);
        // Exactly one answer reaches the game even though no login agent is set up.
        messages(1);
    }

    @Test
    public void customEventReachesTheAnalyticsCache() {
        // Emptying the cache puts the custom event at index 0.
        AnalyticsManager.getInstance().events.clear();
        game.TJCustomEvent("level_up");
        assertEquals("level_up", AnalyticsManager.getInstance().events.get(0).name);
    }

    @Test
    public void toastAndWebPageOpenFromTheGame() {
        game.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Clearing leftover started activities makes the next one read the intent from openUrl.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        game.openUrl("http://127.0.0.1:1/page");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void deviceFactsComeFromAndroid() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), game.getPkgName());
        // Two calls return the same id.
        assertEquals(game.getUuid(), game.getUuid());
        android.util.DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        // The safe rect is the whole display, given as "0,0,width,height" in pixels.
        assertEquals("0,0," + metrics.widthPixels + "," + metrics.heightPixels, game.getScreenSafeRect());
    }

    @Test
    public void keysWaitAfterPauseAndBackStaysInTheGame() {
        controller.pause();
        assertFalse(game.getKeyEnable());
        controller.resume();
        // Keys are off while paused and on again within 600 ms of main looper time after resume;
        // back then leaves the activity open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(game.getKeyEnable());
        game.onBackPressed();
        assertFalse(game.isFinishing());
    }
}
