package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import analytics.cache.AnalyticsManager;
import app.hook.instrument.LoginTipDialog;
import app.login.listener.LoginTipListener;
import app.ui.dialog3.ExitDialog;
import app.util.PrefsUtils;

import android.app.Activity;
import android.widget.Button;

import com.yysg.bbgjj.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    // Its button stores the seen flag, reports the event to analytics and closes the dialog.
    @Test
    public void exitDialogButtonStoresFlagAndReports() {
        int before = AnalyticsManager.getInstance().events.size();
        ExitDialog dialog = new ExitDialog(activity, R.style.s0t);
        dialog.show();

        dialog.findViewById(R.id.hcn).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(PrefsUtils.getBoolean("", "", false));
        assertEquals(before + 1, AnalyticsManager.getInstance().events.size());
    }
}
