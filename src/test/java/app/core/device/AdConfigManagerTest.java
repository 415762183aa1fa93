/*
 * Runs SdkManager's application start, then installs a fresh AdConfigManager as the shared
 * instance before each test. The tests check the splash view it builds, the corner-tap gesture
 * that opens the debug panel, and the detail dialog, finding views by resource id and checking
 * them by child order.
 */
package app.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lifecycle.bootstrap.SdkManager;

import com.quatetia.panel.ui.DbDebugActivity;
import com.yysg.bbgjj.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    private Application app;
    private AdConfigManager config;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Start-up runs before the fresh instance is assigned, so the test's own config is the one
        // in place.
        SdkManager.getSharedInstance().applicationOnCreate(app);
        config = new AdConfigManager();
        AdConfigManager.instance = config;
    }

    /**
     * Sends only ACTION_DOWN at view coordinates; the tests show that a down event alone is
     * counted as a tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void configLoadsAtStart() {
        // With the instance cleared, start-up itself must create a config and load it.
        AdConfigManager.instance = null;
        SdkManager.getSharedInstance().applicationOnCreate(app);
        assertTrue(AdConfigManager.getInstance().loaded);
    }

    @Test
    public void splashViewShowsLogoAndTheConfiguredTextLines() {
        config.setLogEnabled(true);
        config.setTitleText("标题");
        config.setFooterText("页脚");
        View view = config.createAdView(app, false);

        assertNotNull(((ImageView) view.findViewById(R.id.o_l)).getDrawable());
        LinearLayout lines = view.findViewById(R.id.lpb);
        // icon, title, two notice lines, then the title/footer line
        assertEquals(5, lines.getChildCount());
        assertEquals(app.getString(R.string.nx3), ((TextView) lines.getChildAt(2)).getText().toString());
        // Title and footer are joined into one line; trim drops any whitespace around them.
        assertEquals("标题页脚", ((TextView) lines.getChildAt(4)).getText().toString().trim());
    }

    @Test
    public void threeTapsInTheTopLeftCornerOpenTheDebugPanel() {
        View view = config.createAdView(app, false);
        // The tap at 500,500 falls outside the corner and does not reset the count: the corner
        // taps at 10, 20 and 30 still make three.
        tap(view, 10, 10);
        tap(view, 500, 500);
        tap(view, 20, 20);
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(view, 30, 30);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DbDebugActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aDetailDialogWithoutTextShowsOneEmptyLine() {
        // Null text gives one line holding an empty string, not an empty list.
        config.showDetailDialog(app, null);
        LinearLayout lines = ShadowDialog.getLatestDialog().findViewById(R.id.q_1);
        assertEquals(1, lines.getChildCount());
        assertEquals("", ((TextView) lines.getChildAt(0)).getText().toString());
    }
}
