package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.TemplateViewProvider;
import com.vivo.mobilead.unified.base.template.widget.VideoWidget;
import com.vivo.mobilead.unified.base.view.SimpleAdDialog;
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
    /** The template's root holds the video; the engine's container view shows it. */
    private static TemplateViewProvider template(final Context context, AdModel ad) {
        final ViewBase root = new ViewBase("root");
        root.addChild(new VideoWidget(context, ""));
        root.setVData(ad);
        final View container = new ContainerView(context, root);
        final VafContext vafContext = new VafContext(context);
        return new TemplateViewProvider() {
            @Override
            public View getView() {
                return container;
            }

            @Override
            public VafContext getVafContext() {
                return vafContext;
            }

            @Override
            public void release() {
            }
        };
    }

    private static class ContainerView extends FrameLayout implements IContainer {
        private final ViewBase root;

        ContainerView(Context context, ViewBase root) {
            super(context);
            this.root = root;
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
    }

    private final List<String> events = new ArrayList<>();

    private RewardVideoView showAd(Activity activity, String setting) throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"r1\",\"image\":{\"videoUrl\":\"https://ad.example/v.mp4\"},"
                + "\"setting\":" + setting + "}"));
        final RewardVideoView view = new RewardVideoView(activity, template(activity, ad), 0);
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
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
                events.add("reward at " + view.playPosition);
            }
        });
        view.setAdData(ad, null, "test", 1, 1);
        return view;
    }

    @Test
    public void playsTheVideoOnThePlayersClockAndRewardsAfterTheRewardTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        showAd(activity, "{\"rewardSeconds\":2,\"videoDuration\":5,\"progressCheckStep\":3,\"endCardPercent\":90}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("[show]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("[show, reward at 2000]", events.toString());
    }

    @Test
    public void closingBeforeTheRewardAsksToStayAndClosesWithoutReward() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoView view = showAd(activity, "{\"rewardSeconds\":5,\"videoDuration\":10,\"progressCheckStep\":3,\"closeFlags\":4}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        view.onRewardClose();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain instanceof SimpleAdDialog);
        int paused = view.videoView.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, view.videoView.getCurrentPosition());

        ViewGroup content = (ViewGroup) ((ViewGroup) retain.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, close]", events.toString());
        assertTrue(activity.isFinishing());
    }
}
