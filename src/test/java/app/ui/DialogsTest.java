package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.cache.AnalyticsManager;
import app.hook.instrument.LoginTipDialog;
import app.launch.state.NoticeItem;
import app.launch.state.NoticeDialog;
import app.lifecycle.bootstrap.SdkManager;
import app.login.listener.LoginTipListener;
import app.ui.dialog3.ExitDialog;
import app.ui.dialog4.SizedDialog;
import app.util.PrefsUtils;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.yysg.bbgjj.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsUtils.prefs = null;
        PrefsUtils.init(RuntimeEnvironment.getApplication());
    }

    // Back does not leave the login tip; confirm reaches the listener, cancel reaches it and closes.
    @Test
    public void loginTipActsOnItsButtonsOnly() {
        List<String> calls = new ArrayList<>();
        LoginTipDialog dialog = new LoginTipDialog(activity);
        dialog.setListener(new LoginTipListener() {
            public void onConfirm() {
                calls.add("confirm");
            }

            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.e2k)).performClick();
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.mvr)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "cancel"), calls);
    }

    // Its button reports the event to analytics and closes the dialog (the seen flag goes under hidden names).
    @Test
    public void exitDialogButtonReportsAndCloses() {
        int before = AnalyticsManager.getInstance().events.size();
        ExitDialog dialog = new ExitDialog(activity, R.style.s0t);
        dialog.show();

        dialog.findViewById(R.id.hcn).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(before + 1, AnalyticsManager.getInstance().events.size());
    }

    @Test
    public void sizedDialogTakesItsSizeInDp() {
        SizedDialog dialog = new SizedDialog(activity, 300, -2, R.layout.b5b, R.style.s0t);
        dialog.show();

        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density + 0.5f), dialog.getWindow().getAttributes().width);
        assertEquals(-2, dialog.getWindow().getAttributes().height);
        assertTrue(dialog.findViewById(R.id.hcn) != null);
    }

    private static NoticeItem notice(String label, int id, int mode, int count) {
        NoticeItem state = new NoticeItem();
        state.setLabel(label);
        state.setContent("text " + label);
        state.setTitle("title " + label);
        state.setLimit(id);
        state.setMode(mode);
        state.setCount(count);
        state.setButtonType(2);
        return state;
    }

    // Shows the queued notices one after another, highest id first, each a second after the last one's
    // button; returns the titles shown. (Parsing the server's list stops at a hidden marker, see README,
    // so the queue is put in place here the way parseItems leaves it.)
    private List<String> runQueue(NoticeItem... states) {
        NoticeDialog notices = new NoticeDialog();
        notices.parsed = true;
        notices.queue = new Integer[states.length];
        for (int i = 0; i < states.length; i++) {
            notices.itemsById.put(states[i].getLabel(), states[i]);
            notices.queue[i] = states[i].getLimit();
        }
        List<String> shown = new ArrayList<>();
        notices.showNext("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (notices.dialog != null && notices.dialog.isShowing()) {
            shown.add(notices.titleView.getText().toString());
            notices.confirmButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return shown;
    }

    @Test
    public void noticeQueueShowsByIdOrderAndMode() {
        SdkManager.getSharedInstance().setActivityTracking(true);
        SdkManager.getSharedInstance().activityOnResume(activity);

        assertEquals(List.of("title b", "title a", "title c"),
                runQueue(notice("b", 9, 1001, 0), notice("a", 5, 1003, 2), notice("c", 2, 1002, 0)));
        // once ever: b no more; N times: a once more; once a day: c not again today
        assertEquals(List.of("title a"),
                runQueue(notice("b", 9, 1001, 0), notice("a", 5, 1003, 2), notice("c", 2, 1002, 0)));
        assertEquals(List.of(), runQueue(notice("a", 5, 1003, 2)));
    }
}
