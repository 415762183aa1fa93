package com.vivo.ad.sync;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTokenProviderTest {

    /**
     * A first call makes a random token and saves it with its time. The keys of token and time are hidden strings,
     * both "" under the decrypt stand-in, so the time overwrites the token and the next read stops there.
     */
    @Test
    public void makesAndSavesATokenThenStopsAtTheHiddenKeys() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("sync-test", Context.MODE_PRIVATE);

        String token = SyncTokenProvider.getToken(context, prefs);
        assertTrue(token.matches("\\d+"));
        assertTrue(prefs.getLong("", 0) > 0);
        try {
            SyncTokenProvider.getToken(context, prefs);
        } catch (ClassCastException expected) {
            return;
        }
        fail("the second read should stop at the hidden keys");
    }
}
