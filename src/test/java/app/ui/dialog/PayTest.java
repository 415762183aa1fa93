package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.cache.AnalyticsManager;
import app.cdkey.dialog.EventMessage;
import app.core.device.AdConfigManager;
import app.core.registry.InstanceRegistry;
import app.lifecycle.bootstrap.SdkManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.android.hgj.inapp.IInApp;
import com.pay.base.BasePayAgent;
import com.pelvotor.GameSdkBridge;
import com.yysg.bbgjj.vivo.R;

import host.GameLibrary;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    public static class GameScreen extends Activity implements IInApp {
    }

    // A billing channel of the test: it answers with the code the test gives it (unpaid unless set).
    public static class TestChannel extends BasePayAgent {
        public final List<ChannelConfig> orders = new ArrayList<>();
        public int answer = 1;

        public int getPayType() {
            return 900;
        }

        public int getPayAttribute() {
            return 3;
        }

        public String getFeeInfoFileName() {
            return "";
        }

        public boolean init(Context context) {
            onInitFinish();
            return true;
        }

        public void pay(Activity activity, ChannelConfig order) {
            orders.add(order);
            order.setErrorCode(answer);
            onPayFinish(order);
        }
    }

    public final List<EventMessage> messages = new ArrayList<>();
    public final List<ChannelConfig> results = new ArrayList<>();
    public final PaymentManager.PayEventListener resultListener = new PaymentManager.PayEventListener() {
        public void onOrderResult(ChannelConfig order) {
            results.add(order);
        }

        public void onChannelReady(BasePayAgent channel) {
        }
    };
    public TestChannel channel;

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
        // The start path hands the game screen to SdkManager, which starts pay with it.
        SdkManager.getSharedInstance().activityOnCreate(game);
        GameSdkBridge.registerPayCallbacks();
        channel = new TestChannel();
        channel.init(RuntimeEnvironment.getApplication());
        PaymentManager.getInstance4().payChannels.clear();
        PaymentManager.getInstance4().registerChannel(channel);
        PaymentManager.getInstance4().quotaNotifier.level = -1;
        AdConfigManager.getInstance().properties.put("enabled", "false");
        GameSdkBridge.addPayListener(resultListener);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // A paid order leaves the spending total's time under the same hidden (empty) key that the next pay
        // start reads as the total (README): start the next test from empty spending records.
        PaymentManager.getInstance4().quotaNotifier.prefs.edit().clear().commit();
    }

    private ChannelConfig order(int fen) {
        ChannelConfig order = new ChannelConfig();
        order.setChannelId("gems_60");
        order.setName("60 gems");
        order.setCount(fen);
        order.setPayType(900);
        return order;
    }

    private void pay(ChannelConfig order) {
        PaymentManager.getInstance4().handleOrder(order);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // An order from the game goes through the game's native library back into the checks: the order it hands
    // back carries no price under the code's own key names, so it is refused before any channel.
    @Test
    public void orderFromTheGameComesBackThroughTheNativeLibraryAndIsRefusedWithoutAPrice() {
        PayManager.getInstance().orderPay("gems_60", 600, 900, "60 gems");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getCount());
        assertEquals("gems_60", results.get(0).getParams().get("orderId"));
        assertTrue(channel.orders.isEmpty());
    }

    // An order reaches its channel; the channel's unpaid answer comes back to the game as EventMessage 11,
    // and no revenue is counted.
    @Test
    public void unpaidAnswerOfTheChannelReachesTheGameAsPayResult() {
        int events = AnalyticsManager.getInstance().events.size();
        pay(order(600));

        assertEquals(1, channel.orders.size());
        assertEquals(1, messages.size());
        assertEquals(11, messages.get(0).getCode());
        assertEquals("gems_60", messages.get(0).getArgs()[1]);
        assertEquals("60 gems", messages.get(0).getArgs()[2]);
        assertEquals(events, AnalyticsManager.getInstance().events.size());

        channel.answer = 0;
        pay(order(600));
        assertEquals(2, messages.size());
        assertEquals("pay", AnalyticsManager.getInstance().events.get(events).name);
    }

    // The spending cap: with it on, a player under 8 is refused before the channel and shown the notice;
    // an adult goes through. A price of 0 is refused too. (The age level is stored under a hidden key that
    // the market type overwrites first, so the test gives the notifier the level it would read.)
    @Test
    public void spendingCapAndPriceChecksRefuseBeforeTheChannel() {
        AdConfigManager.getInstance().properties.put("enabled", "true");
        PaymentManager.getInstance4().quotaNotifier.level = 7;
        pay(order(600));
        assertTrue(channel.orders.isEmpty());
        assertEquals(1, results.size());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice.findViewById(R.id.tv_content));
        ((TextView) notice.findViewById(R.id.tv_OK)).performClick();

        PaymentManager.getInstance4().quotaNotifier.level = 18;
        pay(order(0));
        assertTrue(channel.orders.isEmpty());
        assertEquals(2, results.size());

        pay(order(600));
        assertEquals(1, channel.orders.size());
    }
}
