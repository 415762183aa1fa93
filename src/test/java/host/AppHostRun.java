package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the host of README's start command under Robolectric (not a test: surefire's patterns skip it), and
 * gives it the Robolectric side: activities set up from intents, the main looper run, the latest dialog and
 * toast. Native graphics, so that a screenshot shows what is drawn. The device's log level for the app's
 * hidden (empty) log tag is set to ASSERT, as a device's log setting would (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHostRun {
    @Test
    public void run() throws Exception {
        ShadowLog.setLoggable("", Log.ASSERT);
        AppHost.run(RuntimeEnvironment.getApplication(), System.in, System.out, new AppHost.Device() {
            @Override
            public Activity launch(Intent intent) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    return Robolectric.buildActivity(type, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void idle() {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }

            @Override
            public Intent nextStartedActivity() {
                return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }

            @Override
            public Dialog latestDialog() {
                return ShadowDialog.getLatestDialog();
            }

            @Override
            public String latestToast() {
                return ShadowToast.getTextOfLatestToast();
            }
        });
    }
}
