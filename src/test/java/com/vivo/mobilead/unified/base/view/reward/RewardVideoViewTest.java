/*
 * Drives a reward video ad from its load result to the full-screen reward activity and checks when
 * the reward and close callbacks arrive. showAd hands a settings JSON to a new ad as its loaded
 * model and shows it from a game activity. It then builds RewardVideoActivity from the intent the
 * game started and keeps that activity and its first content child in fields. The tests advance
 * time only by idling the main looper, and the reward message reads the view's playPosition.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.SimpleAdDialog;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
    /**
     * Every listener callback appends here in order, so a whole sequence is compared as one
     * string.
     */
    private final List<String> events = new ArrayList<>();
    private Activity host;
    /**
     * Assigned by showAd. onRewardVerify reads it, so it must be set before any reward can fire.
     */
    private RewardVideoView view;

    /** A reward ad loaded with the given settings (the SDK's answer), shown from the game's activity. */
    private void showAd(String setting) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("pos-reward").build(),
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        events.add("ready");
                    }

                    @Override
                    public void onAdShow() {
                        events.add("show");
                    }

                    @Override
                    public void onAdClick() {
                        events.add("click");
                    }

                    @Override
                    public void onAdClose() {
                        events.add("close");
                    }

                    @Override
                    public void onRewardVerify() {
                        events.add("reward at " + view.playPosition / 1000 + " s");
                    }
                });
        // The setting string is spliced into the JSON text unchanged, so callers must pass a valid
        // JSON object.
        ad.onLoaded(new AdModel(new JSONObject("{\"adId\":\"r1\",\"image\":{\"videoUrl\":\"https://ad.example/v.mp4\"},"
                + "\"setting\":" + setting + "}")));
        ad.showAd(game);
        // The reward activity is built from the intent that showAd caused the game to start; if no
        // activity was started, there is nothing to build from.
        host = Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The view is taken as the first child of the content frame, so wrapping it in another
        // layout would break this cast.
        view = (RewardVideoView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void loadedAdOpensTheRewardScreenWhichRewardsOnThePlayersClock() throws Exception {
        // The reward is due at 2 seconds of a 5-second video.
        showAd("{\"rewardSeconds\":2,\"videoDuration\":5,\"progressCheckStep\":3,\"endCardPercent\":90}");
        // After 1500 ms of looper time the reward is not yet reached, so only ready and show are
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("[ready, show]", events.toString());
        // Another 1000 ms brings the total to 2500 ms. The reward fires and prints playPosition /
        // 1000 with integer division, so for example 2400 ms prints as 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("[ready, show, reward at 2 s]", events.toString());
    }

    @Test
    public void closingBeforeTheRewardAsksToStayAndClosesWithoutReward() throws Exception {
        // The reward is due at 5 seconds, so a close at 1500 ms comes before it.
        showAd("{\"rewardSeconds\":5,\"videoDuration\":10,\"progressCheckStep\":3,\"closeFlags\":4}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Closing early must bring up a retain dialog instead of finishing at once.
        view.onRewardClose();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain instanceof SimpleAdDialog);
        // The position is captured once the dialog is up.
        int paused = view.videoView.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time leave the position unchanged, so playback is held while the
        // dialog shows.
        assertEquals(paused, view.videoView.getCurrentPosition());

        // The dialog's layout is reached by position. Its third child is clicked as the choice to
        // close, so reordering those children changes what this click does.
        ViewGroup content = (ViewGroup) ((ViewGroup) retain.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // close follows show with no reward entry in between.
        assertEquals("[ready, show, close]", events.toString());
        assertTrue(host.isFinishing());
    }
}
