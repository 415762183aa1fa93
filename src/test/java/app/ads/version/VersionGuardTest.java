/*
 * Checks that VersionGuard reports a changed version when the preferences hold no saved version.
 */
package app.ads.version;

import static org.junit.Assert.assertTrue;

import app.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionGuardTest {

    @Test
    public void anInstallWithNoSavedVersionIsANewVersion() {
        // Clears the static prefs so that init starts without prefs left behind by an earlier
        // test.
        PrefsUtils.prefs = null;
        PrefsUtils.init(RuntimeEnvironment.getApplication());

        assertTrue(VersionGuard.isVersionChanged(RuntimeEnvironment.getApplication()));
    }
}
