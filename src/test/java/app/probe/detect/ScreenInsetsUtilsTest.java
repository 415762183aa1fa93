/*
 * Checks ScreenInsetsUtils against a Robolectric activity, first with no cutout and then after the
 * view root is given a display cutout. Also checks that ClassProbe reports true only when one of
 * its class names loads.
 */
package app.probe.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;

import app.probe.ClassProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenInsetsUtilsTest {

    @Test
    public void safeAreaIsTheVisibleFrameLessTheCutout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rect frame = new Rect();
        // The visible display frame is the baseline that the safe area is compared against.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        assertFalse(ScreenInsetsUtils.hasNotch(activity));
        assertEquals(frame, ScreenInsetsUtils.getSafeAreaRect(activity));

        // the system reports a notch 80 px high at the top
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Copies the current insets state so that only the cutout changes.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        // Safe insets of 80 px at the top, with a bounding rect 80 wide and 80 high at the top
        // edge.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(500, 0, 580, 80), null, null));
        root.getInsetsController().onStateChanged(state);
        // Drained so that any work the state change posts to the main looper has run before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ScreenInsetsUtils.hasNotch(activity));
        // The safe area is the frame with its top moved down by the 80 px inset; the other edges
        // stay where they are.
        assertEquals(new Rect(frame.left, frame.top + 80, frame.right, frame.bottom),
                ScreenInsetsUtils.getSafeAreaRect(activity));
    }

    @Test
    public void classProbeFindsOnlyLoadableClasses() {
        // classNames is static and shared, so the finally block clears it for other tests.
        ClassProbe.classNames.add("app.probe.NoSuchClass");
        try {
            assertFalse(ClassProbe.INSTANCE.hasProbeClass());
            ClassProbe.classNames.add("app.probe.detect.ScreenInsetsUtils");
            // One loadable name in the list is enough for true, even with the missing one still
            // present.
            assertTrue(ClassProbe.INSTANCE.hasProbeClass());
        } finally {
            ClassProbe.classNames.clear();
        }
    }
}
