/*
 * Checks that two tasks posted to the background handler with the same 1000 ms delay both run, so
 * the second post does not replace the first. Time is advanced by idling the handler's own looper
 * instead of sleeping.
 */
package com.vivo.mobilead.util.thread;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtils2Test {

    @Test
    public void twoDelayedBackgroundTasksBothRun() {
        final AtomicBoolean first = new AtomicBoolean();
        final AtomicBoolean second = new AtomicBoolean();
        ThreadUtils2.postDelayedOnBackground(new Runnable() {
            @Override
            public void run() {
                first.set(true);
            }
        }, 1000);
        ThreadUtils2.postDelayedOnBackground(new Runnable() {
            @Override
            public void run() {
                second.set(true);
            }
        }, 1000);

        // The background handler's looper is idled, not the main looper. Two seconds covers both
        // 1000 ms delays.
        shadowOf(ThreadUtils2.BackgroundHandlerHolder.getHandler().getLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(first.get());
        assertTrue(second.get());
    }
}
