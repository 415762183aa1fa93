/*
 * Checks when the consent gate sends the launcher game screen to ProtocolDialogActivity: it does
 * so until consent is recorded, closing that prompt finishes the screen, and consent given after
 * the first caller's context has been collected still holds. Each test resets the gate's singleton
 * and registers the game screen in Robolectric's package manager with a main/launcher filter, so
 * the screen is the app's entry activity.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import app.lifecycle.bootstrap.SdkBootstrap;

import com.renvatec.dialog.ProtocolDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {
    public static class GameScreen extends Activity {
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes each test build a fresh gate from its own
        // Application, not one left over from an earlier test.
        ConsentGate.INSTANCE = null;
        // the game screen is the launcher activity
        ComponentName game = new ComponentName(app, GameScreen.class);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(game);
        // The main action plus the launcher category is the pair that a launcher intent query
        // matches.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(game, launcher);
    }

    // SdkBootstrap hands each created activity to SdkManager (its lifecycle callbacks sit on the first
    // Application of the run, so the tests hand the activity on themselves).
    @Test
    public void gameScreenAsksForConsentFirstAndClosingLeavesIt() {
        GameScreen screen = Robolectric.buildActivity(GameScreen.class).setup().get();
        SdkBootstrap.dispatchCreate(screen);
        // A null intent here would stop the next line with a NullPointerException instead of an
        // assertion failure.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), next.getComponent().getClassName());

        // Calling the pending callback's onClose acts as the user closing the prompt without
        // consenting.
        ConsentGate.getInstance(app).pendingCallback.onClose();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterConsentTheGameScreenOpensDirectly() {
        ConsentGate.getInstance(app).markConsentGiven();
        SdkBootstrap.dispatchCreate(Robolectric.buildActivity(GameScreen.class).setup().get());
        // A null intent means creating the screen started no activity, so no prompt appears once
        // consent is marked.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void consentGivenAfterTheFirstCallersContextIsGoneIsKept() {
        android.content.Context first = new android.content.ContextWrapper(app);
        java.lang.ref.WeakReference<Object> gone = new java.lang.ref.WeakReference<>(first);
        ConsentGate.getInstance(first);
        first = null;
        // The loop runs at most 50 collections and stops as soon as the wrapper is gone.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
        }
        // This passes only if nothing, the gate included, still holds the first context strongly.
        assertNull(gone.get());

        // The gate must then still record and report consent when it is asked through the
        // Application.
        ConsentGate.getInstance(app).markConsentGiven();
        assertTrue(ConsentGate.getInstance(app).isConsentGiven());
    }
}
