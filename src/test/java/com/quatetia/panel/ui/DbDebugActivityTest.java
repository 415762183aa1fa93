/*
 * Checks that the debug panel's view stays invisible behind the unlock dialog, and that entering
 * "0000" neither reveals it nor sets the launch flag but shows a toast.
 */
package com.quatetia.panel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.launch.LaunchHelper;

import com.yysg.bbgjj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DbDebugActivityTest {

    @Test
    public void panelStaysHiddenBehindTheUnlockCode() {
        // The launch flag is static and shared, so it is reset before the activity is built; the
        // later check then sees only what this unlock attempt does.
        LaunchHelper.launched = false;
        DbDebugActivity activity = Robolectric.buildActivity(DbDebugActivity.class).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hff).getVisibility());

        // Setting up the activity leaves the unlock prompt as the latest alert dialog, and the
        // code typed into its text field is what the positive button acts on.
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unlock.isShowing());
        ((EditText) unlock.findViewById(R.id.hgq)).setText("0000");
        unlock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler may post work to the main looper, so the looper is drained before
        // the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LaunchHelper.launched);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hff).getVisibility());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
