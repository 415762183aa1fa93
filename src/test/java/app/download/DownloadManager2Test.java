/*
 * A single test of DownloadManager2's event routing: a worker thread posts four events, one of
 * them for another task, and the main looper is then drained so the deliveries queued on it run.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    // The worker posts its events on EventBus from its own thread; the manager hands each one,
    // on the main thread, to the listener registered under the event's task id.
    @Test
    public void workerEventsReachTheListenerOfTheirTask() throws Exception {
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        List<DownloadEvent> events = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // Records each event and the thread it arrived on, for the checks below.
        manager.registerListener(7L, event -> {
            events.add(event);
            threads.add(Thread.currentThread());
        });

        Thread worker = new Thread(() -> {
            EventBus.getDefault().post(new DownloadEvent(7L, 0, 0, 100));
            // Task 8 has no listener registered, so this event is not delivered and only three
            // arrive.
            EventBus.getDefault().post(new DownloadEvent(8L, 2, "/other/file"));
            EventBus.getDefault().post(new DownloadEvent(7L, 1, 40, 4096L));
            EventBus.getDefault().post(new DownloadEvent(7L, 2, "/done/file"));
        });
        worker.start();
        // The join makes sure every post has happened before idle runs the work queued on the main
        // looper.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, events.size());
        assertEquals(0, events.get(0).getState());
        // Order is kept: the second delivered event is the progress update at 40.
        assertEquals(40, events.get(1).getProgress());
        assertEquals("/done/file", events.get(2).getMessage());
        assertEquals(Looper.getMainLooper().getThread(), threads.get(2));
    }
}
