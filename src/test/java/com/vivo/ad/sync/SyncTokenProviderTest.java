/*
 * Checks that the token provider, given a fresh preferences file, returns a token made of digits
 * only and writes at least one entry to that file.
 */
package com.vivo.ad.sync;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTokenProviderTest {

    /** A first call makes a random token and saves it with its time. */
    @Test
    public void makesAndSavesAToken() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("sync-test", Context.MODE_PRIVATE);

        String token = SyncTokenProvider.getToken(context, prefs);
        // The regex requires one or more digits and nothing else.
        assertTrue(token.matches("\\d+"));
        assertFalse(prefs.getAll().isEmpty());
    }
}
