/*
 * Exercises the keyed worker threads of the shared HandlerThreadManager singleton. The first test
 * holds the "dm-test" thread on a latch so that later posts queue behind it. It then checks that a
 * second postReplacing of kind 7 drops the pending first one. The second test advances
 * Robolectric's clock until the idle "dm-idle" thread is inside removeHandler. It then posts new
 * work at that moment, while it holds the manager's monitor.
 */
package com.vivo.ic.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.vivo.ic.dm.thread.HandlerThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelpersTest {

    @Test
    public void namedThreadRunsWorkAndReplacesPendingWorkOfTheSameKind() throws Exception {
        HandlerThreadManager manager = HandlerThreadManager.getInstance();
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> ran = new CopyOnWriteArrayList<>();
        // This job records the thread's name and then holds the thread for up to 5 seconds, so
        // both postReplacing calls below are made while it still runs.
        manager.post(() -> {
            ran.add(Thread.currentThread().getName());
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }, "dm-test");
        manager.postReplacing(() -> ran.add("first"), "dm-test", 7);
        manager.postReplacing(() -> {
            ran.add("second");
            done.countDown();
        }, "dm-test", 7);
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("dm-test", ran.get(0));
        // Two entries means the thread name plus exactly one replacing job; had "first" also run,
        // the size would be 3.
        assertEquals(2, ran.size());
        assertEquals("second", ran.get(1));
    }

    @Test
    public void workPostedWhileTheIdleThreadQuitsStillRuns() throws Exception {
        HandlerThreadManager manager = HandlerThreadManager.getInstance();
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final CountDownLatch started = new CountDownLatch(1);
        manager.post(() -> {
            worker.set(Thread.currentThread());
            started.countDown();
        }, "dm-idle");
        assertTrue(started.await(5, TimeUnit.SECONDS));
        final CountDownLatch ran = new CountDownLatch(1);
        synchronized (manager) {
            // the idle quit comes due; its thread then waits for the manager to drop the handler
            for (int i = 0; i < 500 && !Arrays.toString(worker.get().getStackTrace()).contains("removeHandler"); i++) {
                SystemClock.sleep(11000);
                Thread.sleep(10);
            }
            manager.post(ran::countDown, "dm-idle");
        }
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
