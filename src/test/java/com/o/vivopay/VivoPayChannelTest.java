package com.o.vivopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.cdkey.dialog.EventMessage;
import app.core.registry.InstanceRegistry;
import app.dispatch.registry.ServiceRegistry;
import app.lifecycle.bootstrap.SdkManager;
import app.login.account.VivoLoginManager;
import app.net.model.Request2;
import app.net.model.ServiceConfig;
import app.ui.dialog.ChannelConfig;
import app.ui.dialog.PayManager;
import app.ui.dialog.PaymentManager;
import app.ui.dialog.SessionManager;

import android.app.Activity;
import android.os.Looper;

import com.android.hgj.inapp.IInApp;
import com.pelvotor.GameSdkBridge;
import com.vivo.unionsdk.open.OrderResultInfo;

import host.GameLibrary;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoPayChannelTest {
    public static class GameScreen extends Activity implements IInApp {
    }

    public final List<EventMessage> messages = new ArrayList<>();
    public VivoPayChannel channel;

    @Subscribe
    public void onEvent(EventMessage message) {
        messages.add(message);
    }

    @Before
    public void setUp() {
        GameLibrary.load();
        InstanceRegistry.InstanceMap.instances.remove(PaymentManager.class);
        InstanceRegistry.InstanceMap.instances.remove(PayManager.class);
        GameSdkBridge.listeners.clear();
        Activity game = Robolectric.buildActivity(GameScreen.class).setup().get();
        SdkManager.getSharedInstance().setCurrentActivity(game);
        SdkManager.getSharedInstance().activityOnCreate(game);
        GameSdkBridge.registerPayCallbacks();
        // The channel of type 107, started with the game screen as its context.
        channel = new VivoPayChannel();
        PaymentManager.getInstance4().registerChannel(channel);
        channel.init(game);
        assertTrue(channel.isInited());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // A paid order leaves the spending total's time under the same hidden (empty) key that the next pay
        // start reads as the total (README): start the next test from empty spending records.
        PaymentManager.getInstance4().quotaNotifier.prefs.edit().clear().commit();
    }

    private void answer(int code, String transNo) {
        ChannelConfig order = new ChannelConfig();
        order.setChannelId("gems_60");
        order.setName("60 gems");
        order.setCount(600);
        channel.currentOrder = order;
        channel.payCallback.onVivoPayResult(code, new OrderResultInfo.Builder().transNo(transNo)
                .cpOrderNumber("cp-1").productPrice("600").build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Whether the order records hold the transaction, in whichever group the channel keeps it (its name is hidden).
    private static boolean kept(String transNo) {
        SessionManager sessions = SessionManager.getSharedInstance();
        for (String group : sessions.values.keySet()) {
            if (sessions.containsValue(group, transNo)) {
                return true;
            }
        }
        return false;
    }

    private static boolean waitingForTheServer(String transNo) {
        SessionManager sessions = SessionManager.getSharedInstance();
        for (String group : sessions.pendingOrders.keySet()) {
            if (sessions.findPendingOrder(group, transNo) != null) {
                return true;
            }
        }
        return false;
    }

    // The account and pay client's answer codes: -1 is a cancel (2), other failures are 1, 0 is paid and its
    // transaction waits for the server's confirmation; -100 asks for the missed orders and answers nothing yet.
    @Test
    public void payAnswersReachTheGameByTheirCode() {
        assertNotNull(PaymentManager.getInstance4().openExitGameCallback);
        answer(-1, "t1");
        assertEquals(2, channel.currentOrder.getErrorCode());
        answer(-3, "t2");
        assertEquals(1, channel.currentOrder.getErrorCode());
        answer(-100, "t3");
        assertEquals(-4, channel.currentOrder.getErrorCode());
        assertEquals(2, messages.size());
        assertEquals(11, messages.get(0).getCode());
        assertEquals("gems_60", messages.get(0).getArgs()[1]);
        assertFalse(kept("t1"));

        answer(0, "t4");
        assertEquals(3, messages.size());
        assertEquals(0, channel.currentOrder.getErrorCode());
        assertTrue(kept("t4"));
        assertTrue(waitingForTheServer("t4"));
    }

    // A paid transaction is reported complete only when the server confirms it (a cacheable confirmation of
    // the same transaction); other confirmations leave it waiting.
    @Test
    public void onlyConfirmedTransactionsAreCompleted() {
        answer(0, "t5");
        Request2 request = new Request2();
        ServiceConfig other = new ServiceConfig();
        other.url = "t6";
        request.cacheable = true;
        channel.orderListener.onRequestFinished(request, other);
        assertTrue(waitingForTheServer("t5"));

        ServiceConfig confirmed = new ServiceConfig();
        confirmed.url = "t5";
        request.cacheable = false;
        channel.orderListener.onRequestFinished(request, confirmed);
        assertTrue(waitingForTheServer("t5"));

        request.cacheable = true;
        channel.orderListener.onRequestFinished(request, confirmed);
        assertFalse(waitingForTheServer("t5"));
        assertFalse(kept("t5"));
    }

    // Other modules ask the login tip service (registered for the start) for the channel's token.
    @Test
    public void loginTipServiceHandsOnTheChannelToken() {
        VivoLoginManager.getInstance().setToken("token-1");
        final List<String> tokens = new ArrayList<>();
        ServiceRegistry.loginTipService.setRequestListener(tokens::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[token-1]", tokens.toString());
    }
}
