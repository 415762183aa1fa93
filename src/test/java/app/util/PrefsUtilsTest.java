/*
 * Checks that PrefsUtils stores strings, ints and booleans under a name plus key and keeps
 * different names apart.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Before
    public void setUp() {
        // Nulling the static field before init binds PrefsUtils to this test's Application instead
        // of one kept from an earlier test.
        PrefsUtils.prefs = null;
        PrefsUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesValuesUnderNameAndKey() {
        PrefsUtils.putString("pay", "order", "A1");
        PrefsUtils.putInt("pay", "count", 3);
        PrefsUtils.putBoolean("pay", "done", true);

        assertEquals("A1", PrefsUtils.getString("pay", "order", null));
        assertEquals(3, PrefsUtils.getInt("pay", "count", 0));
        assertTrue(PrefsUtils.getBoolean("pay", "done", false));
        assertTrue(PrefsUtils.contains("pay", "order"));
        // The same key under another name reads as absent.
        assertFalse(PrefsUtils.contains("other", "order"));
    }
}
