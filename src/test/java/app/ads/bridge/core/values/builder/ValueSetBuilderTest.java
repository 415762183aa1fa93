/*
 * Checks that a ValueSet built with ValueSetBuilder returns a value only through a getter of the
 * matching type and otherwise falls back to the caller's default. It also checks that a
 * ValueGetter stored as an object is called again on every read, not when it is put.
 */
package app.ads.bridge.core.values.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.ValueSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueSetBuilderTest {

    @Test
    public void valuesAreReadByTheirTypeAndGettersAreAskedOnRead() {
        // A one-slot array lets the lambda count its calls; the count is still 0 after build,
        // before any read.
        int[] asked = {0};
        ValueSet set = ValueSetBuilder.create().putInt(1, 7).putString(2, "slot").putLong(3, 9L)
                .putObject(4, (ValueGetter) () -> ++asked[0]).putObject(5, new String[]{"a"}).build();

        assertEquals(0, asked[0]);
        assertEquals(7, set.intValue(1));
        assertEquals("slot", set.stringValue(2));
        assertEquals(9L, set.longValue(3));
        // Key 4 holds the getter: the first read gives 1 and the next gives 2, so each read makes
        // exactly one call.
        assertEquals(1, set.intValue(4));
        assertEquals(2, set.intValue(4, -1));
        // a value of another type, or none, gives the default
        assertEquals(-1, set.intValue(2, -1));
        assertEquals("none", set.stringValue(1, "none"));
        assertNull(set.objectValue(1, String.class));
        // The String[] under key 5 is returned for CharSequence, which its elements fit, and is
        // null for Integer.
        assertEquals("a", set.arrayValue(5, CharSequence.class)[0]);
        assertNull(set.arrayValue(5, Integer.class));
        assertEquals(5, set.size());
        assertTrue(set.containsKey(3));
        assertFalse(set.containsKey(6));
    }
}
