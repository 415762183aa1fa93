/*
 * Checks playback timed by the model's videoDuration setting. With a value of 2 and no video URL,
 * the player must report a start, progress at 0 and 1000 of 2000 ms, and then completion. The
 * ticks take real time, so the test sleeps and idles the main looper until completion or until 8
 * seconds pass.
 */
package com.vivo.mobilead.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdPlayerTest {

    @Test
    public void coverPlaybackTicksEverySecondToCompletion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        VideoAdPlayer player = new VideoAdPlayer(context);
        player.setMediaCallback(new VideoMediaCallback() {
            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onProgress(long position, long duration) {
                events.add(position + "/" + duration);
            }

            @Override
            public void onVideoCompletion() {
                events.add("complete");
            }
        });
        // videoDuration 2 shows up as a duration of 2000 in the progress callbacks.
        player.setAdModel(new AdModel(new JSONObject("{\"setting\":{\"videoDuration\":2}}")));
        player.startPlayback();

        long end = System.currentTimeMillis() + 8000;
        // Callbacks posted to the main looper run only when it is idled, hence the idle inside the
        // wait loop.
        while (!events.contains("complete") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The sequence is exact: no 2000/2000 progress tick is expected before complete.
        assertEquals("[start, 0/2000, 1000/2000, complete]", events.toString());
    }
}
