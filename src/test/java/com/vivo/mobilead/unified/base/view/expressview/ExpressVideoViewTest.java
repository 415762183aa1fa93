/*
 * Puts Robolectric's active network on wifi, builds an ExpressVideoView over an AdParam player and
 * runs the main looper for 3 seconds. The listener set in the subclass's initializer must see only
 * the completion. The start must appear as one log entry under the ReportUtil tag.
 */
package com.vivo.mobilead.unified.base.view.expressview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import player.sdk.core.video.view.AdParam;

@RunWith(RobolectricTestRunner.class)
public class ExpressVideoViewTest {

    @Test
    public void onWifiPlaysAtOnceAndPassesThePlayersEventsOn() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The wifi capabilities are attached to whatever network getActiveNetwork returns, so
        // network checks made through this ConnectivityManager see wifi.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        final List<String> events = new ArrayList<>();
        AdParam player = new AdParam(context, 3000);
        ExpressVideoView view = new ExpressVideoView(context, player, "a1", "q1", "src", null) {
            {
                setMediaListener(new MediaListener() {
                    public void onVideoStart() { events.add("start"); }
                    public void onVideoCompletion() { events.add("complete"); }
                    public void onVideoPause() { }
                    public void onVideoPlay() { }
                    public void onVideoError(VivoAdError error) { }
                    public void onVideoCached() { }
                });
            }
        };
        // the start comes inside the constructor, before a listener can be set: it is reported only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This compares the printed list, so exactly one "complete" and no "start" may have
        // arrived.
        assertEquals("[complete]", events.toString());
        assertEquals(1, ShadowLog.getLogsForTag("ReportUtil").size());
        view.destroy();
    }
}
