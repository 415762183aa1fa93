package com.vivo.ic.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.ic.dm.thread.HandlerThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelpersTest {

    @Test
    public void namedThreadRunsWorkAndReplacesPendingWorkOfTheSameKind() throws Exception {
        HandlerThreadManager manager = HandlerThreadManager.getInstance();
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> ran = new CopyOnWriteArrayList<>();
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
        assertEquals(2, ran.size());
        assertEquals("second", ran.get(1));
    }
}
